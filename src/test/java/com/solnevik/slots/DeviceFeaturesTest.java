/*
 * Robolectric tests of the device-facing calls of Slots: a scheduled notification per id and its
 * cancellation, store and rate links, the embedded web view and its link routing, and the mail
 * screen with its result sent back to the engine. Helpers choose which outside apps can answer a
 * view intent and read back what was launched.
 */
package com.solnevik.slots;

import static com.solnevik.slots.SlotsLauncher.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Local notifications, rate, web view and mail. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFeaturesTest {
	private Slots slots;

	@Before
	public void start() {
		slots = SlotsLauncher.start().get();
	}

	/** Only the given apps answer: with none, starting another app's screen fails. */
	private void onlyAppsFor(String... uris) {
		// With activity checking on, starting an activity that no registered app resolves throws,
		// so only the uris listed here can open; called with none, every such launch fails.
		shadowOf(slots.getApplication()).checkActivities(true);
		for (String uri : uris) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "viewer";
			info.activityInfo.name = "viewer.View";
			shadowOf(slots.getPackageManager())
					.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
		}
	}

	private String nextOpened() {
		// Takes the next started activity off the queue, so successive calls read the launches in
		// order.
		return shadowOf(slots).getNextStartedActivity().getDataString();
	}

	@Test
	public void eachTagHasItsOwnNotificationThatOpensTheGame() throws Exception {
		Slots.showLocalNotification("m1", "t1", 10, 1);
		Slots.showLocalNotification("m2", "t2", 20, 2);
		AlarmManager am = (AlarmManager) slots.getSystemService(Context.ALARM_SERVICE);
		List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
		assertEquals(2, alarms.size());

		// Fires the first alarm's broadcast; idling the main looper delivers it to the receiver,
		// which posts notification 1.
		alarms.get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) slots.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getNotification(1);
		assertEquals("t1", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("m1", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(Slots.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		// Cancelling id 1 removes only its alarm; the one left still carries notification_id 2.
		Slots.cancelLocalNotification(1);
		alarms = shadowOf(am).getScheduledAlarms();
		assertEquals(1, alarms.size());
		assertEquals(2, shadowOf(alarms.get(0).operation).getSavedIntent().getIntExtra("notification_id", 0));
	}

	@Test
	public void rateOpensTheStoreOrItsWebPage() {
		// Registers the Amazon store link, the Play web page and a custom page, so each rate call
		// below can open and is read back in turn.
		onlyAppsFor("amzn://apps/android?p=com.solnevik.slots",
				"http://play.google.com/store/apps/details?id=com.solnevik.slots", "http://rate.example/");
		slots.openAmazonRate();
		assertEquals("amzn://apps/android?p=com.solnevik.slots", nextOpened());
		slots.openRate();
		assertEquals("http://play.google.com/store/apps/details?id=com.solnevik.slots", nextOpened());
		slots.openRate("http://rate.example/");
		assertEquals("http://rate.example/", nextOpened());
	}

	@Test
	public void webViewShowsTheUrlAndSendsStoreLinksToTheStore() {
		slots.displayWebView(1, 2, 300, 400);
		slots.updateURL("http://example.com/");
		WebView view = slots.m_webView;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// Margins come from the first two arguments and size from the last two: (1, 2, 300, 400)
		// gives left 1, top 2, width 300, height 400.
		assertEquals(Arrays.asList(1, 2, 300, 400),
				Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
		assertEquals("http://example.com/", shadowOf(view).getLastLoadedUrl());

		onlyAppsFor("market://details?id=a.b");
		// An app is registered for this market link, so the client hands the link to it and
		// returns true.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=a.b"));
		assertEquals("market://details?id=a.b", nextOpened());
		// No app answers id c.d, so the client returns false and loads the Play web page for the
		// same id in the view.
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=c.d"));
		assertEquals("http://play.google.com/store/apps/details?id=c.d", shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.com/next");
		assertEquals("http://example.com/next", shadowOf(view).getLastLoadedUrl());

		slots.removeWebView();
		assertEquals(0, slots.m_webLayout.getChildCount());
	}

	@Test
	public void closedMailScreenTellsTheEngine() {
		assertTrue(Slots.sendMail("a@b.c", "subj", "<b>hi</b>"));
		ShadowActivity.IntentForResult mail = shadowOf(slots).getNextStartedActivityForResult();
		assertEquals(5002, mail.requestCode);
		assertEquals("a@b.c", mail.intent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("subj", mail.intent.getStringExtra(Intent.EXTRA_SUBJECT));

		// Even a cancelled mail screen makes the activity tell the engine once that mail is
		// finished.
		shadowOf(slots).receiveResult(mail.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("JniHelper.onSendMailFinished()"), logged("cocos2djs"));

		// Checking on with no apps registered, so no mail app resolves and sendMail reports false
		// instead of launching.
		onlyAppsFor();
		assertFalse(Slots.sendMail("a@b.c", "subj", "<b>hi</b>"));
	}
}
