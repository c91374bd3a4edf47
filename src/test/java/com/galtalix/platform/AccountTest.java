/*
 * Drives the account flows the way Unity would, against a local PortalServer and the fake SdkMgr,
 * and checks what reaches Unity through AppHarness's log reader. Each test resets statics and
 * calls FCUnityManager, then waits for the errCode the flow should send: 200 after a login, 300
 * after a logout.
 */
package com.galtalix.platform;

import static com.galtalix.platform.AppHarness.*;
import static org.junit.Assert.*;

import com.galtalix.platform.core.FCManager;
import com.galtalix.platform.core.connection.ConnectionManager;
import com.galtalix.platform.core.unity.FCUnityManager;
import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.netease.NeteaseConnection;
import com.netease.ntunisdk.base.SdkMgr;

import java.util.Map;

import host.PortalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login, logout, bind and the session queries, from Unity's calls to the SDK and the portal. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private PortalServer portal;

	@Before
	public void freshProcess() throws Exception {
		reset();
		// A new server is started for each test on the fixed PortalServer.PORT and stopped after
		// it, so no server outlives its test.
		portal = new PortalServer(PortalServer.PORT);
	}

	@After
	public void stopPortal() {
		portal.stop();
	}

	@Test
	public void loginVerifiesWithPortalAndReportsUser() throws Exception {
		SdkMgr.features.add("FEATURE_HAS_LOGOUT");
		launch();
		FCManager.setServerSandbox(true);

		JSONObject result = login("player7", "session-abc");

		// The returned userId is the portal's form, not the raw SDK uid, while NetEaseUsername and
		// the session keep the raw uid.
		assertEquals("1@player7", result.getString("userId"));
		assertEquals(UserSession.instance().getToken(), result.getString("token"));
		assertEquals("player7", result.getString("NetEaseUsername"));
		assertEquals("player7", UserSession.instance().getSdkUserId());
		// Only the first recorded portal request is checked: the login call, with its path and the
		// SDK session token.
		Map<String, String> request = portal.requests.get(0);
		assertEquals("/15/login", request.get("path"));
		assertEquals("session-abc", request.get("sdkAccessToken"));
		assertEquals("1", request.get("sandbox"));
		// queries
		assertEquals(15, FCUnityManager.getLoginedPlatformId(""));
		// These queries take an extra string argument, passed empty here; the expected platform id
		// matches the 15 in the login path.
		assertEquals("netease", FCUnityManager.getNetEaseChannel(""));
		assertEquals("netease", FCUnityManager.getNetEaseAppChannel(""));
		assertEquals("ad", FCUnityManager.getNetEasePlatform(""));
		assertEquals("player7", FCUnityManager.getNetEaseUsername(""));
		assertTrue(FCUnityManager.hasLogout());
		assertFalse(FCUnityManager.hasExitView());
		assertFalse(FCUnityManager.hasMemberCenter());
		assertFalse(FCUnityManager.needBind(""));
		assertTrue(FCUnityManager.needShowProductList(""));
	}

	@Test
	public void loginFailuresReachUnity() {
		launch();
		// This test does not use AppHarness.login, so init is called by hand to send the replies
		// to the game object that unityMessages reads.
		SdkMgr.getInst().setAccount("player7", "");
		FCUnityManager.init(GAME_OBJECT, FINISH_METHOD, 1, "");
		FCUnityManager.login("");
		assertEquals("login verify error", awaitUnity(202).optString("errDesc"));

		// With no account at all, the test expects 201 and reports no logged-in platform as -1.
		SdkMgr.getInst().setAccount(null, null);
		FCUnityManager.login("");
		awaitUnity(201);
		assertEquals(-1, FCUnityManager.getLoginedPlatformId(""));

		((NeteaseConnection) ConnectionManager.mAccountConnectionList.get(0)).loginDone(7);
		// The loginDone(7) just above injects an SDK result code directly, and the await matches
		// the errDesc built from that code.
		await("SDK error code as a login error", () -> unityMessages().stream()
				.anyMatch(m -> m.optString("errDesc").equals("login sdk error code : 7")));
	}

	@Test
	public void sdkWithoutUidTakesItFromPortalUsername() {
		launch();
		// With an empty SDK uid, the uid is taken from the part of the portal's userId after '@'
		// and is stored both in the session and in the SDK's UIN property.
		JSONObject result = login("", "session-xyz");

		String uid = result.optString("userId").split("@")[1];
		assertEquals(uid, UserSession.instance().getSdkUserId());
		assertEquals(uid, SdkMgr.getInst().getPropStr("UIN"));
	}

	@Test
	public void callsBeforeInitAskForInit() {
		// Removing ACCOUNT_CONNECTION from the manifest meta-data before launch makes init fail,
		// which leaves isInit false.
		metaData().remove("ACCOUNT_CONNECTION");
		launch();
		assertFalse(FCManager.isInit);
		FCUnityManager.init(GAME_OBJECT, FINISH_METHOD, 1, "");

		FCUnityManager.login("");
		assertEquals("call init first", awaitUnity(202).optString("errDesc"));
		FCUnityManager.memberCenter("");
		// Before init, memberCenter only logs and never reaches the SDK's ntOpenManager.
		assertTrue(logs("FCManager").contains("call init first"));
		assertFalse(logs(SdkMgr.TAG).stream().anyMatch(m -> m.startsWith("ntOpenManager")));
	}

	@Test
	public void logoutGoesThroughSdkOrEndsAtOnce() {
		SdkMgr.features.add("FEATURE_HAS_LOGOUT");
		launch();
		login("player7", "session-abc");

		FCUnityManager.logout("");
		awaitUnity(300);
		// With FEATURE_HAS_LOGOUT, logout goes through the SDK for the logged-in uid and clears
		// UIN.
		assertTrue(logs(SdkMgr.TAG).contains("ntLogout player7"));
		assertNull(SdkMgr.getInst().getPropStr("UIN"));

		SdkMgr.features.clear();
		FCUnityManager.logout("");
		// Without the feature, logout answers 300 at once and no second ntLogout is logged;
		// messages are counted because awaitUnity would return the earlier 300.
		await("second logout", () -> unityMessages().stream().filter(m -> m.optInt("errCode") == 300).count() == 2);
		assertEquals(1, logs(SdkMgr.TAG).stream().filter(m -> m.startsWith("ntLogout")).count());

		((NeteaseConnection) ConnectionManager.mAccountConnection).loginDone(12);
		// An SDK code of 12 delivered through loginDone is reported to Unity as a third logout.
		await("SDK code 12 as a logout", () -> unityMessages().stream().filter(m -> m.optInt("errCode") == 300).count() == 3);
	}

	@Test
	public void bindIsNotSupported() {
		launch();
		FCUnityManager.bind("");
		assertTrue(logs("PlatformConnection").contains("PlatformConnection not support"));
	}
}
