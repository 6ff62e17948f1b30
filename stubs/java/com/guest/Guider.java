/*
 * Stand-in for the Guider SDK (ads, billing and game-services sign-in; such services are not
 * rebuilt here). It logs each call under tag Guider. A purchase fails unless a test's own call to
 * setPaid(true) makes it pay.
 */
package com.guest;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.guest.listener.NDBIabListener;

public class Guider {
	private static final Guider sInstance = new Guider();
	private boolean mPaid;

	public static Guider Instance() {
		return sInstance;
	}

	/** For a test's own call only: makes purchases pay (true) or fail (false). */
	public void setPaid(boolean paid) {
		mPaid = paid;
	}

	public void purchase(String productId, String payload, NDBIabListener listener) {
		log("purchase " + productId + " " + payload);
		if (mPaid) {
			listener.onSuccess(productId, payload);
		} else {
			listener.onFailure(productId, " payment refused");
		}
	}

	public void showInterstitial() {
		log("showInterstitial");
	}

	public void signIn() {
		log("signIn");
	}

	public void submitScore(String leaderboardId, int score) {
		log("submitScore " + leaderboardId + " " + score);
	}

	public void unlockAchievement(String achievementId) {
		log("unlockAchievement " + achievementId);
	}

	public void showLeaderboards() {
		log("showLeaderboards");
	}

	public void showAchievements() {
		log("showAchievements");
	}

	public void setDebugEnable(boolean enable) {
		log("setDebugEnable " + enable);
	}

	public void setAdEnable(boolean enable) {
		log("setAdEnable " + enable);
	}

	public void setBillingEnable(boolean enable) {
		log("setBillingEnable " + enable);
	}

	public void onCreate(Activity activity, boolean landscape) {
		log("onCreate " + landscape);
	}

	public void onStart() {
		log("onStart");
	}

	public void onResume() {
		log("onResume");
	}

	public void onPause() {
		log("onPause");
	}

	public void onStop() {
		log("onStop");
	}

	public void onDestroy() {
		log("onDestroy");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult " + requestCode + " " + resultCode);
	}

	private static void log(String message) {
		Log.i("Guider", message);
	}
}
