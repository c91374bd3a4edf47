/*
 * Exercises Unity's calls for exit, share, member centre, role info and ads against the fake
 * SdkMgr, whose log lines show which SDK methods ran. SDK features are added or cleared around the
 * calls to take each branch, and the results sent to Unity are read back through AppHarness.
 */
package com.galtalix.platform;

import static com.galtalix.platform.AppHarness.*;
import static org.junit.Assert.*;

import com.galtalix.platform.core.AdType;
import com.galtalix.platform.core.unity.DevUnityPlayerNativeActivity;
import com.galtalix.platform.core.unity.FCUnityManager;
import com.galtalix.platform.core.user.RoleInfo;
import com.galtalix.platform.core.user.UserSession;
import com.netease.ntunisdk.base.SdkMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Exit, share, member centre, role info and ads, from Unity's calls to the SDK. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {

	@Before
	public void freshProcess() throws Exception {
		reset();
	}

	/**
	 * Counts the log lines under the tag that start with the prefix, so repeated SDK calls can be
	 * checked exactly.
	 */
	private static long count(String tag, String prefix) {
		return logs(tag).stream().filter(m -> m.startsWith(prefix)).count();
	}

	@Test
	public void exitOpensSdkExitViewOrEndsAtOnce() {
		SdkMgr.features.add("FEATURE_EXIT_VIEW");
		launch();
		// Names the Unity target so that exit's reply can be read.
		FCUnityManager.init(GAME_OBJECT, FINISH_METHOD, 1, "");
		assertTrue(FCUnityManager.hasExitView());

		FCUnityManager.exit("");
		awaitUnity(400);
		assertEquals(1, count(SdkMgr.TAG, "ntOpenExitView"));

		SdkMgr.features.clear();
		FCUnityManager.exit("");
		// Without the feature, exit answers 400 at once; the count reaches 2 while ntOpenExitView
		// stays at one, and counting is needed because awaitUnity would find the first 400.
		await("exit without a view", () -> unityMessages().stream().filter(m -> m.optInt("errCode") == 400).count() == 2);
		assertEquals(1, count(SdkMgr.TAG, "ntOpenExitView"));
	}

	@Test
	public void exitViewFailureReports402() {
		SdkMgr.features.add("FEATURE_EXIT_VIEW");
		DevUnityPlayerNativeActivity activity = launch().get();
		FCUnityManager.init(GAME_OBJECT, FINISH_METHOD, 1, "");
		// The activity is finished before exit, so the SDK's exit view cannot open and 402 is
		// expected.
		activity.finish();

		FCUnityManager.exit("");
		assertEquals("OpenExitViewFailed", awaitUnity(402).optString("errDesc"));
	}

	@Test
	public void shareReachesSdk() {
		launch();
		FCUnityManager.share("Victory", "I won", "http://example.com/replay", "/sdcard/shot.png", "");
		assertTrue(logs(SdkMgr.TAG).stream().anyMatch(m -> m.startsWith(
				"ntShare title=Victory text=I won link=http://example.com/replay image=/sdcard/shot.png")));
	}

	@Test
	public void memberCenterOpensSdkManager() {
		SdkMgr.features.add("FEATURE_HAS_MANAGER");
		launch();
		assertTrue(FCUnityManager.hasMemberCenter());
		FCUnityManager.memberCenter("");
		assertEquals(1, count(SdkMgr.TAG, "ntOpenManager"));
	}

	@Test
	public void roleInfoMergesIntoSessionAndSdk() {
		launch();
		FCUnityManager.onRoleInfoLoaded("r1", "Hero", 10, 2, "s1", "Server 1", "");
		// Role info merges: an empty string or -1 keeps the stored value, while 0 replaces it.
		// Over the three calls, level goes 10, 10, 0, vip goes 2, 3, 3, and the server ends as s2.
		FCUnityManager.onRoleInfoLoaded("", "", -1, 3, "", "", "");
		FCUnityManager.onRoleInfoLoaded("", "", 0, -1, "s2", "Server 2", "");

		RoleInfo role = UserSession.instance().getRoleInfo();
		assertEquals("r1", role.getRoleId());
		assertEquals("Hero", role.getRoleName());
		assertEquals(0, role.getRoleLevel());
		assertEquals(3, role.getVipLevel());
		assertEquals("s2", role.getServerId());
		assertEquals("Server 2", SdkMgr.getInst().getPropStr("USERINFO_HOSTNAME"));
		assertEquals("3", SdkMgr.getInst().getPropStr("USERINFO_VIP"));
		// ntGameLoginSuccess is expected once across the three calls, while ntUpLoadUserInfo
		// follows each call.
		assertEquals(1, count(SdkMgr.TAG, "ntGameLoginSuccess"));
		assertEquals(3, count(SdkMgr.TAG, "ntUpLoadUserInfo"));
	}

	@Test
	public void adsGoToAccountConnection() {
		launch();
		FCUnityManager.showAd(AdType.Adcolony_v4vc);
		// showAd reaches the account connection once, and the reward queries return empty text and
		// zero.
		assertEquals(1, logs("PlatformConnection").stream().filter(m -> m.endsWith(" showAd")).count());
		assertEquals("", FCUnityManager.getAdRewardName(AdType.Adcolony_v4vc));
		assertEquals(0, FCUnityManager.getAdRewardAmount(AdType.Adcolony_v4vc));
	}
}
