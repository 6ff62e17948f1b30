/*
 * Stand-in for the Facebook SDK 3 app events logger (an outside service, not rebuilt here): it
 * logs each call under tag AppEventsLogger.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static void deactivateApp(Context context) {
		Log.i("AppEventsLogger", "deactivateApp");
	}
}
