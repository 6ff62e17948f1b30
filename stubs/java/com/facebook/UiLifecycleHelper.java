/*
 * Stand-in for the Facebook SDK 3 activity lifecycle helper (see Session): onCreate makes an
 * active session when there is none; each call is logged under tag UiLifecycleHelper.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class UiLifecycleHelper {
	/**
	 * Drops the callback, which the SDK calls on session changes.
	 */
	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
		log("onCreate");
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session());
		}
	}

	public void onResume() {
		log("onResume");
	}

	public void onPause() {
		log("onPause");
	}

	public void onDestroy() {
		log("onDestroy");
	}

	public void onSaveInstanceState(Bundle outState) {
		log("onSaveInstanceState");
	}

	private static void log(String message) {
		Log.i("UiLifecycleHelper", message);
	}
}
