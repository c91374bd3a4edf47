/*
 * A single test that launches the launcher activity from a clean reset and prints, without
 * asserting, three things: whether init succeeded ("100"), or "101" followed by the activity's
 * logged errors, whether a UnityPlayer is the first content view, and whether the local push
 * service is bound.
 */
package com.galtalix.platform;

import static com.galtalix.platform.AppHarness.*;

import android.view.ViewGroup;

import com.galtalix.localpush.LocalPush;
import com.galtalix.platform.core.FCManager;
import com.galtalix.platform.core.unity.DevUnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric as
 * Android would and prints what came back. Not part of the test run (its name matches no test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		reset();
		DevUnityPlayerNativeActivity activity = launch().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		System.out.println("init result: " + (FCManager.isInit ? "100" : "101 " + logs("UnityPlayerNativeActivity")));
		System.out.println("Unity player view attached: " + (content.getChildAt(0) instanceof UnityPlayer));
		System.out.println("local push service bound: " + (LocalPush.localPushService != null));
	}
}
