package com.solnevik.slots;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric is Android here. Reports OpenGL ES 2.0 for the device, streams the log to
 * the console and takes Slots through create, start and resume.
 * Run it with: mvn -q test -Dtest=SlotsLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class SlotsLauncher {
	public static ActivityController<Slots> start() {
		ConfigurationInfo gles20 = new ConfigurationInfo();
		// reqGlEsVersion holds the major version in the high half and the minor in the low half,
		// so this reads as 2.0.
		gles20.reqGlEsVersion = 0x20000;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setDeviceConfigurationInfo(gles20);
		Loader.load();
		// visible() attaches the window, so views in the content area can be found and measured.
		return Robolectric.buildActivity(Slots.class).create().start().resume().visible();
	}

	/** What was logged under a tag: the cocos2djs engine's calls, or a stand-in's. */
	public static List<String> logged(String tag) {
		// Only the messages, in logging order; a tag never used gives an empty list.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void launch() {
		// Set before start so the whole launch log reaches the console.
		ShadowLog.stream = System.out;
		start();
	}
}
