/*
 * Static bridges to Facebook features. Login, logout and posting are forwarded to the current
 * Slots activity, while install and session state are queried directly.
 */
package com.seldevan.helpers;

import android.content.pm.PackageManager;
import android.util.Log;

import com.facebook.Session;
import com.solnevik.slots.Slots;

public class SocialUtils {
	/**
	 * Installed means the package manager can resolve application info for the Facebook app
	 * package; a NameNotFoundException means it is absent.
	 */
	public static boolean isFacebookInstalled() {
		boolean installed;
		try {
			Slots activity = Slots.getJavaActivity();
			activity.getPackageManager().getApplicationInfo(
					"com.facebook.katana", 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	public static void FacebookLogin() {
		Slots activity = Slots.getJavaActivity();
		// Skipped silently when no activity is available.
		if (activity != null) {
            Log.d("facebook", "java Facebook Login");
            activity.FacebookLogin();
        }
	}
	public static void FacebookLogout() {
		Slots activity = Slots.getJavaActivity();
		if (activity != null) {
            activity.FacebookLogout();
            Log.d("facebook", "java Facebook Logout");
        }
	}
	public static void shareToFacebook(String app_name,
			String share_link, String share_caption,
			String share_description,
			String pic_url) {
		Slots activity = Slots.getJavaActivity();
		if (activity != null) {
            Log.d("facebook", "java Facebook publish story");
            activity.FacebookPost(app_name, share_link, share_caption, share_description, pic_url);
        }
	}
	/**
	 * True only when an active session exists and is open; a null session counts as logged out.
	 */
	public static boolean isFacebookLoggedIn() {
		Session session = Session.getActiveSession();
        return (session != null && session.isOpened());
	}

}
