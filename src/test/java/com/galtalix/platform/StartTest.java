/*
 * Checks the start of the launcher activity. With a valid config, FCManager inits, a
 * NeteaseConnection serves as both account and first pay connection, the UnityPlayer is attached
 * and marks the activity as current, and local push is bound. A later Unity init then answers 100
 * exactly once. With a bad config each launch logs an init error and attaches no view.
 */
package com.galtalix.platform;

import static com.galtalix.platform.AppHarness.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.galtalix.localpush.LocalPush;
import com.galtalix.platform.core.FCManager;
import com.galtalix.platform.core.connection.ConnectionManager;
import com.galtalix.platform.core.unity.DevUnityPlayerNativeActivity;
import com.galtalix.platform.core.unity.FCUnityManager;
import com.galtalix.platform.netease.NeteaseConnection;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void freshProcess() throws Exception {
		// Every value checked here is a static, so each test starts from reset().
		reset();
	}

	@Test
	public void launcherInitsConnectionsAndAttachesPlayer() {
		DevUnityPlayerNativeActivity activity = launch().get();

		assertTrue(FCManager.isInit);
		assertTrue(ConnectionManager.mAccountConnection instanceof NeteaseConnection);
		assertEquals(ConnectionManager.mAccountConnection, ConnectionManager.mPayConnectionList.get(0));
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertSame(activity, UnityPlayer.currentActivity);
		assertNotNull(LocalPush.localPushService);

		FCUnityManager.init(GAME_OBJECT, FINISH_METHOD, 1, "");
		// The only Unity message so far is the init answer.
		assertEquals(1, unityMessages().size());
		assertEquals(100, unityMessages().get(0).optInt("errCode"));
	}

	@Test
	public void badConfigReportsInitErrorAndAttachesNothing() throws Exception {
		// Three bad configs in one test: a missing key, an unknown id "99" and no metaData at all.
		// reset() does not clear the activity's error log, so the errors pile up at indexes 0, 1
		// and 2 in launch order.
		metaData().remove("ACCOUNT_CONNECTION");
		DevUnityPlayerNativeActivity activity = launch().get();
		assertFalse(FCManager.isInit);
		assertTrue(logs("UnityPlayerNativeActivity").get(0).contains("accountConnection is empty"));
		assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

		reset();
		metaData().putString("ACCOUNT_CONNECTION", "99");
		launch();
		// The second and third errors are awaited rather than read at once, so the test waits for
		// the log to grow.
		await("second init error", () -> logs("UnityPlayerNativeActivity").size() == 2);
		assertFalse(FCManager.isInit);
		assertTrue(logs("UnityPlayerNativeActivity").get(1).contains("99's connection not found"));

		reset();
		applicationInfo().metaData = null;
		launch();
		await("third init error", () -> logs("UnityPlayerNativeActivity").size() == 3);
		assertTrue(logs("UnityPlayerNativeActivity").get(2).contains("accountConnection is empty"));
	}
}
