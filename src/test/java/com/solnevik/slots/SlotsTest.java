/*
 * Robolectric tests of the started Slots activity: its views, and how calls from the engine reach
 * the ad, game service, device and analytics libraries and how their answers come back. Calls and
 * answers are checked in the log, where the engine's calls appear under tag cocos2djs.
 */
package com.solnevik.slots;

import static com.solnevik.slots.SlotsLauncher.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.seldevan.helpers.JsbindingUtils;
import com.torvetec.helpers.TorvetecHelper;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Start, ads, game services, device info and analytics. */
@RunWith(RobolectricTestRunner.class)
public class SlotsTest {
	@Test
	public void startShowsTheGameAndTheEngineAnswers() {
		Slots slots = SlotsLauncher.start().get();

		assertTrue(slots.isResumed());
		ViewGroup content = slots.findViewById(android.R.id.content);
		// The GL surface is the content view's first child and the web layout its second.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(slots.m_webLayout, content.getChildAt(1));
		assertTrue(logged("Guider").contains("onCreate false"));
		JsbindingUtils.callJSBFunctionOneArgs("ping", "1");
		assertEquals(Arrays.asList("JsbindingUtils.callJSBFunctionOneArgs(ping, 1)"), logged("cocos2djs"));
	}

	@Test
	public void interstitialIsShownOnTheUiThread() throws Exception {
		SlotsLauncher.start();
		// Called from another thread, the interstitial is only posted: Guider logs it after the
		// main looper idles.
		Thread engine = new Thread(TorvetecHelper::showInterstitial);
		engine.start();
		engine.join();
		assertFalse(logged("Guider").contains("showInterstitial"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("Guider").contains("showInterstitial"));
	}

	@Test
	public void gameServicesReachGuiderAndAnswerTheEngine() {
		Slots slots = SlotsLauncher.start().get();
		Slots.gameServicesSignIn(7);
		slots.onSignInSucceeded();
		slots.onSignInSucceeded();
		slots.onSignInFailed();
		Slots.updateCoinsLeaderboard(5);
		Slots.updateExpLeaderboard(6);
		Slots.unlockAchievement("first_win");
		Slots.showAllLeaderboards();
		Slots.showCoinsLeaderboards();
		Slots.showExpLeaderboards();
		Slots.showAchievements();

		List<String> guider = logged("Guider");
		// The first successful sign-in answers with the 7 passed in, the second with 0; failure
		// has an answer of its own.
		assertEquals(Arrays.asList("JniHelper.onGameCenterSignInSucceeded(7)",
				"JniHelper.onGameCenterSignInSucceeded(0)", "JniHelper.onGameCenterSignInFailed()"),
				logged("cocos2djs"));
		// Starting at signIn skips Guider's startup lines; each of the three leaderboard calls
		// logs showLeaderboards.
		assertEquals(Arrays.asList("signIn", "submitScore YOUR_COINS_LEADERBOARD_ID 5",
				"submitScore YOUR_EXP_LEADERBOARD_ID 6", "unlockAchievement first_win", "showLeaderboards",
				"showLeaderboards", "showLeaderboards", "showAchievements"),
				guider.subList(guider.indexOf("signIn"), guider.size()));
	}

	@Test
	public void deviceInfoGivesTheIdsOfTheDevice() throws Exception {
		Slots slots = SlotsLauncher.start().get();
		// getAndroidId reads this secure setting.
		Settings.Secure.putString(slots.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", Slots.getAndroidId());

		TelephonyManager tm = (TelephonyManager) slots.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("imei-1");
		JSONObject info = new JSONObject(Slots.getDeviceInfo(slots));
		assertEquals("imei-1", info.getString("device_id"));
		shadowOf(tm).setDeviceId(null);
		info = new JSONObject(Slots.getDeviceInfo(slots));
		// With no telephony device id, device_id falls back to the mac value.
		assertEquals(info.getString("mac"), info.getString("device_id"));
	}

	@Test
	public void analyticsSessionFollowsStartAndStop() {
		ActivityController<Slots> controller = SlotsLauncher.start();
		// Pausing and stopping ends the analytics session; the log shows setup and session start
		// before the stop event.
		controller.pause().stop();

		assertEquals(Arrays.asList("setVersionName 1.9.1", "setContinueSessionMillis 5000",
				"onStartSession YOUR_FLURRY_API_KEY", "logEvent android_onStart", "logEvent android_onStop",
				"onEndSession"), logged("FlurryAgent"));
		assertEquals(Arrays.asList("deactivateApp"), logged("AppEventsLogger"));
	}
}
