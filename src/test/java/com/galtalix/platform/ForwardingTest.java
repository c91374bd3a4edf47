/*
 * Checks that FCUnityManager's tracking calls and the activity's lifecycle reach every registered
 * connection and the SDK. Recording subclasses replace, after launch, the connections that
 * ConnectionManager holds. The tracking calls are made directly and the lists they fill are
 * compared. The lifecycle and saved-state checks drive the activity through its ActivityController
 * and read the SdkMgr, PlatformConnection and UnityPlayer log tags.
 */
package com.galtalix.platform;

import static com.galtalix.platform.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.galtalix.platform.core.FCManager;
import com.galtalix.platform.core.connection.ConnectionManager;
import com.galtalix.platform.core.connection.PlatformConnection;
import com.galtalix.platform.core.connection.StatisticsConnection;
import com.galtalix.platform.core.unity.DevUnityPlayerNativeActivity;
import com.galtalix.platform.core.unity.FCUnityManager;
import com.galtalix.platform.core.user.UserSession;
import com.netease.ntunisdk.base.SdkMgr;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Tracking and lifecycle calls, fanned out by ConnectionManager to every connection. */
@RunWith(RobolectricTestRunner.class)
public class ForwardingTest {

	@Before
	public void freshProcess() throws Exception {
		reset();
	}

	/**
	 * Overrides only the four tracking calls and records each one with its arguments, in call
	 * order.
	 */
	static class RecordingConnection extends PlatformConnection {
		final List<String> calls = new ArrayList<String>();

		@Override
		public void trackTutorialStart(Activity activity) {
			calls.add("tutorialStart");
		}

		@Override
		public void trackTutorialComplete(Activity activity) {
			calls.add("tutorialComplete");
		}

		@Override
		public void trackCreateCharacter(Activity activity) {
			calls.add("createCharacter");
		}

		@Override
		public void trackEnterZone(Activity activity, String zoneName, int zoneId, boolean isCreateNewZone) {
			calls.add("enterZone " + zoneName + " " + zoneId + " " + isCreateNewZone);
		}
	}

	/**
	 * Records only tutorialStart and logEvent; its other tracking calls keep the base behaviour
	 * and add nothing to calls.
	 */
	static class RecordingStatistics extends StatisticsConnection {
		final List<String> calls = new ArrayList<String>();

		@Override
		public void trackTutorialStart(Activity activity) {
			calls.add("tutorialStart");
		}

		@Override
		public void logEvent(Activity activity, String eventName, String eventValue) {
			calls.add("logEvent " + eventName);
		}
	}

	/**
	 * Throws on both calls, to show that one connection's failure does not stop the next one from
	 * being called.
	 */
	static class FailingStatistics extends StatisticsConnection {
		@Override
		public void trackTutorialStart(Activity activity) {
			throw new IllegalStateException("broken tracker");
		}

		@Override
		public void logEvent(Activity activity, String eventName, String eventValue) {
			throw new IllegalStateException("broken tracker");
		}
	}

	@Test
	public void trackingReachesEachConnectionOnce() {
		launch();
		RecordingConnection account = new RecordingConnection();
		RecordingConnection pay = new RecordingConnection();
		RecordingStatistics statistics = new RecordingStatistics();
		// The same object is both the account connection and a member of the pay list, yet the
		// expected four calls show it received each call once, not twice.
		ConnectionManager.mAccountConnection = account;
		ConnectionManager.mPayConnectionList.clear();
		ConnectionManager.mPayConnectionList.add(account);
		ConnectionManager.mPayConnectionList.add(pay);
		// The failing tracker is added ahead of the recording one, so the recording one is reached
		// only if that exception is contained.
		ConnectionManager.mStatisticsConnectionList.add(new FailingStatistics());
		ConnectionManager.mStatisticsConnectionList.add(statistics);

		FCUnityManager.trackTutorialStart();
		FCUnityManager.trackTutorialComplete();
		FCUnityManager.trackCreateCharacter();
		FCUnityManager.trackEnterZone("Harbor", 3, true);
		FCUnityManager.logEvent("level_up", "12", "");

		List<String> expected = Arrays.asList("tutorialStart", "tutorialComplete", "createCharacter", "enterZone Harbor 3 true");
		assertEquals(expected, account.calls);
		assertEquals(expected, pay.calls);
		// Only the two overridden calls can show up here, and the failing tracker ahead of it did
		// not block either of them.
		assertEquals(Arrays.asList("tutorialStart", "logEvent level_up"), statistics.calls);
	}

	@Test
	public void lifecycleReachesPlayerConnectionsAndSdk() {
		ActivityController<DevUnityPlayerNativeActivity> controller = launch();
		controller.pause();
		controller.resume();
		controller.configurationChange(new Configuration());
		controller.saveInstanceState(new Bundle());
		// Request code 7 with RESULT_OK, whose value of -1 appears in the expected SDK log line.
		shadowOf(controller.get()).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
		// A second pause, then stop and restart, which must produce the SDK's stop, restart and
		// start calls.
		controller.pause().stop().restart();
		controller.destroy();

		List<String> sdk = logs(SdkMgr.TAG);
		// Each expected SDK call must appear at least once; the order is not checked.
		for (String call : new String[] { "handleOnPause", "ntOpenPauseView", "handleOnResume", "handleOnStop",
				"handleOnRestart", "handleOnStart", "handleOnActivityResult 7 -1", "exit", "destroyInst" }) {
			assertTrue(call, sdk.contains(call));
		}
		assertTrue(logs("PlatformConnection").contains("continueGame"));
		// Connection log lines end in the method name and are matched by suffix, since their start
		// is not checked.
		assertTrue(logs("PlatformConnection").stream().anyMatch(m -> m.endsWith(" onConfigurationChanged")));
		assertTrue(logs("PlatformConnection").stream().anyMatch(m -> m.endsWith(" onSaveInstanceState")));
		List<String> player = logs(UnityPlayer.TAG);
		assertTrue(player.contains("pause"));
		assertTrue(player.contains("resume"));
		assertTrue(player.contains("quit"));
	}

	@Test
	public void savedStateAndGlViewReachSessionAndSdk() {
		Bundle saved = new Bundle();
		saved.putString("slot", "3");
		// The saved bundle passed to launch must reach the session's onCreate state unchanged.
		DevUnityPlayerNativeActivity activity = launch(saved).get();
		assertEquals("3", UserSession.instance().getOnCreateInstanceState().getString("slot"));

		FCManager.setGLView(new GLSurfaceView(activity));
		// setGLView must reach the SDK, which logs the view's class name at the start of the line.
		assertTrue(logs(SdkMgr.TAG).stream().anyMatch(m -> m.startsWith("setGlView android.opengl.GLSurfaceView")));
	}
}
