/*
 * Stand-in for the Facebook SDK 3 session (a sign-in service, not rebuilt here; no Facebook
 * service is reachable). Sign-in answers later through the main looper: it refuses, ending
 * CLOSED_LOGIN_FAILED with a FacebookOperationCanceledException, unless a test's own call to
 * setAccount put an account on the device; then the session opens with that account. New publish
 * permissions are granted when the permission screen returns RESULT_OK to onActivityResult under
 * the request's code, and not otherwise. Each call is logged under tag Session.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class NewPermissionsRequest {
		final List<String> mPermissions;
		/**
		 * Defaults to 0 here; the SDK defaults to 64206.
		 */
		int mRequestCode;
		StatusCallback mCallback;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			mPermissions = permissions;
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			mRequestCode = requestCode;
			return this;
		}

		/**
		 * Ignored here; the SDK applies it to the login.
		 */
		public NewPermissionsRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}

		public NewPermissionsRequest setCallback(StatusCallback callback) {
			mCallback = callback;
			return this;
		}
	}

	private static Session sActiveSession;
	private static GraphUser sDeviceAccount;

	private SessionState mState = SessionState.CREATED;
	private final List<String> mPermissions = new ArrayList<>();
	private StatusCallback mCallback;
	private NewPermissionsRequest mPermissionsRequest;
	GraphUser mUser;

	/** For a test's own call only: puts an account on the device (a null id takes it away). */
	public static void setAccount(final String id, final String name) {
		sDeviceAccount = id == null ? null : new GraphUser() {
			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}
		};
	}

	public static Session getActiveSession() {
		return sActiveSession;
	}

	static void setActiveSession(Session session) {
		sActiveSession = session;
	}

	/**
	 * Opens even with allowLoginUI false; the SDK then opens only from a cached token, else
	 * returns null.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		log("openActiveSession allowLoginUI=" + allowLoginUI);
		final Session session = new Session();
		session.mCallback = callback;
		sActiveSession = session;
		session.setState(SessionState.OPENING, null);
		new Handler(Looper.getMainLooper()).post(() -> {
			session.mUser = sDeviceAccount;
			if (session.mUser == null) {
				session.setState(SessionState.CLOSED_LOGIN_FAILED,
						new FacebookOperationCanceledException("Log in refused: no account on the device"));
			} else {
				session.setState(SessionState.OPENED, null);
			}
		});
		return session;
	}

	public boolean isOpened() {
		return mState.isOpened();
	}

	public boolean isClosed() {
		return mState.isClosed();
	}

	public SessionState getState() {
		return mState;
	}

	public List<String> getPermissions() {
		return new ArrayList<>(mPermissions);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		log("requestNewPublishPermissions " + request.mPermissions);
		mPermissionsRequest = request;
	}

	public void closeAndClearTokenInformation() {
		log("closeAndClearTokenInformation");
		mPermissions.clear();
		mUser = null;
		setState(SessionState.CLOSED, null);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		log("onActivityResult " + requestCode + " " + resultCode);
		NewPermissionsRequest request = mPermissionsRequest;
		if (request == null || requestCode != request.mRequestCode) {
			return false;
		}
		mPermissionsRequest = null;
		if (resultCode == Activity.RESULT_OK) {
			mPermissions.addAll(request.mPermissions);
			mState = SessionState.OPENED_TOKEN_UPDATED;
		}
		if (request.mCallback != null) {
			request.mCallback.call(this, mState, null);
		}
		return true;
	}

	private void setState(SessionState state, Exception exception) {
		log("state " + state + (exception == null ? "" : " " + exception.getMessage()));
		mState = state;
		if (mCallback != null) {
			mCallback.call(this, state, exception);
		}
	}

	private static void log(String message) {
		Log.i("Session", message);
	}
}
