/*
 * Stand-in for the Flurry analytics SDK (an outside service, not rebuilt here): it logs each call
 * with its values under tag FlurryAgent.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	public static void setVersionName(String versionName) {
		log("setVersionName " + versionName);
	}

	public static void setContinueSessionMillis(long millis) {
		log("setContinueSessionMillis " + millis);
	}

	public static void onStartSession(Context context, String apiKey) {
		log("onStartSession " + apiKey);
	}

	public static void logEvent(String eventId) {
		log("logEvent " + eventId);
	}

	public static void onEndSession(Context context) {
		log("onEndSession");
	}

	private static void log(String message) {
		Log.i("FlurryAgent", message);
	}
}
