/*
 * Robolectric tests of Facebook sign-in, sign-out and sharing through SocialUtils, driven by the
 * Session and Request classes. Each test chooses whether the device holds an account, then idles
 * the main looper so the session's deferred sign-in and the requests' posted runs happen. Results
 * are checked in the calls logged to the engine and to those classes.
 */
package com.solnevik.slots;

import static com.solnevik.slots.SlotsLauncher.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.facebook.Session;
import com.facebook.SessionState;
import com.seldevan.helpers.SocialUtils;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Facebook login, logout and share. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	/**
	 * The engine hears the account's name and a picture URL built from its id, 42.
	 */
	private static final String LOGIN_SUCCEED = "JsbindingUtils.callJSBFunctionTwoArgs(FB.onLoginSucceed, Ann, "
			+ "http://graph.facebook.com/42/picture?type=large)";
	/**
	 * Request logs its fields sorted by key, so this is the exact line of the feed post.
	 */
	private static final String FEED = "POST me/feed caption=Big win description=I won link=http://s.example/ name=Slots "
			+ "picture=http://s.example/p.png";

	private ActivityController<Slots> controller;

	@Before
	public void startLoggedOutWithNoAccount() {
		controller = SlotsLauncher.start();
		// Every test begins with no device account, a closed session and a log emptied of startup
		// and logout lines.
		Session.setAccount(null, null);
		SocialUtils.FacebookLogout();
		idle();
		ShadowLog.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void share() {
		SocialUtils.shareToFacebook("Slots", "http://s.example/", "Big win", "I won", "http://s.example/p.png");
		idle();
	}

	@Test
	public void loginWithAnAccountTellsJsAndLogoutClosesTheSession() {
		Session.setAccount("42", "Ann");
		SocialUtils.FacebookLogin();
		idle();
		assertTrue(SocialUtils.isFacebookLoggedIn());
		// A second login while open is answered again but opens no new session: two successes, one
		// openActiveSession.
		SocialUtils.FacebookLogin();
		idle();
		assertEquals(Collections.nCopies(2, LOGIN_SUCCEED), logged("cocos2djs"));
		assertEquals(1, logged("Session").stream().filter(m -> m.startsWith("openActiveSession")).count());

		ShadowLog.clear();
		SocialUtils.FacebookLogout();
		assertEquals(SessionState.CLOSED, Session.getActiveSession().getState());
		assertFalse(SocialUtils.isFacebookLoggedIn());
		assertEquals(Arrays.asList("JsbindingUtils.callJSBFunctionNoArgs(FB.onLogoutSucceed)"), logged("cocos2djs"));
	}

	@Test
	public void loginIsRefusedWithNoAccount() {
		SocialUtils.FacebookLogin();
		idle();
		// With no account the deferred sign-in fails, and the engine hears nothing.
		assertEquals(SessionState.CLOSED_LOGIN_FAILED, Session.getActiveSession().getState());
		assertFalse(SocialUtils.isFacebookLoggedIn());
		assertTrue(logged("cocos2djs").isEmpty());
	}

	@Test
	public void shareFromAnOpenSessionAsksToPublishThenPosts() {
		Session.setAccount("42", "Ann");
		SocialUtils.FacebookLogin();
		idle();
		share();
		assertTrue(logged("Session").contains("requestNewPublishPermissions [publish_actions]"));
		// The post waits until publish_actions is granted.
		assertFalse(logged("Request").contains(FEED));
		controller.pause();
		// Session grants the permission only when this request code matches the one set on the
		// permissions request and the result is RESULT_OK; the feed post follows once the looper
		// idles.
		controller.get().onActivityResult(100, Activity.RESULT_OK, null);
		controller.resume();
		idle();
		assertTrue(logged("Request").contains(FEED));
		assertTrue(logged("facebook").contains("share succeed"));
	}

	@Test
	public void shareWithNoSessionLogsInAndPostsOnTheNextResume() {
		Session.setAccount("42", "Ann");
		share();
		// With no open session, sharing first logs in.
		assertEquals(Arrays.asList(LOGIN_SUCCEED), logged("cocos2djs"));
		assertFalse(logged("Request").contains(FEED));
		// The feed post goes out only after this pause and resume.
		controller.pause().resume();
		idle();
		assertTrue(logged("Request").contains(FEED));
	}

	@Test
	public void facebookIsInstalledOnlyWithItsApp() {
		assertFalse(SocialUtils.isFacebookInstalled());
		PackageInfo app = new PackageInfo();
		app.packageName = "com.facebook.katana";
		shadowOf(controller.get().getPackageManager()).installPackage(app);
		assertTrue(SocialUtils.isFacebookInstalled());
	}

	@Test
	public void activityResultsReachTheSession() {
		controller.get().onActivityResult(64206, Activity.RESULT_OK, null);
		// RESULT_OK is -1, hence the code in the logged line.
		assertEquals(Arrays.asList("onActivityResult 64206 -1"), logged("Session"));
	}
}
