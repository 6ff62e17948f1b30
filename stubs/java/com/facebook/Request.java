/*
 * Stand-in for the Facebook SDK 3 Graph request (no Facebook service is reachable here). Each
 * request is logged under tag Request with its method, path and fields. The me request answers the
 * account of an open session; any other request answers no error only from an open session that
 * holds publish_actions, and an error otherwise.
 */
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.model.GraphUser;

import java.util.TreeSet;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session mSession;
	private final String mGraphPath;
	private final Bundle mParameters;
	private final HttpMethod mHttpMethod;
	private final Callback mCallback;
	private GraphUserCallback mUserCallback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		mSession = session;
		mGraphPath = graphPath;
		mParameters = parameters == null ? new Bundle() : parameters;
		mHttpMethod = httpMethod;
		mCallback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		Request request = new Request(session, "me", null, HttpMethod.GET, null);
		request.mUserCallback = callback;
		return request;
	}

	public RequestAsyncTask executeAsync() {
		return new RequestAsyncTask(this).execute();
	}

	void run() {
		StringBuilder fields = new StringBuilder();
		for (String key : new TreeSet<>(mParameters.keySet())) {
			fields.append(' ').append(key).append('=').append(mParameters.get(key));
		}
		Log.i("Request", mHttpMethod + " " + mGraphPath + fields);
		boolean open = mSession != null && mSession.isOpened();
		if (mUserCallback != null) {
			GraphUser user = open ? mSession.mUser : null;
			mUserCallback.onCompleted(user, new Response(user == null
					? new FacebookRequestError("An active access token must be used") : null));
		} else if (open && mSession.getPermissions().contains("publish_actions")) {
			mCallback.onCompleted(new Response(null));
		} else {
			mCallback.onCompleted(new Response(new FacebookRequestError(
					"The user hasn't authorized the application to perform this action")));
		}
	}
}
