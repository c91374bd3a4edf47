/*
 * Tests a pay from the game's call to the recharge the portal records. FCUnityManager.pay hands an
 * order to the SDK stub's ntCheckOrder, and the stub leaves it pending. SdkMgr.payOrder then plays
 * the player's payment, which must send code 500 to Unity and a recharge to the local
 * PortalServer. Other tests cover a second pay refused while one is pending, a pay refused before
 * init, and saved orders that are resent after login and dropped once their resend count reaches
 * 20. Each test starts from reset() and its own portal.
 */
package com.galtalix.platform;

import static com.galtalix.platform.AppHarness.*;
import static org.junit.Assert.*;

import com.galtalix.platform.core.pay.PayManager;
import com.galtalix.platform.core.unity.DevUnityPlayerNativeActivity;
import com.galtalix.platform.core.unity.FCUnityManager;
import com.netease.ntunisdk.base.SdkMgr;

import java.io.File;
import java.util.List;
import java.util.Map;

import host.PortalServer;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Pay and the missing-order queue, from Unity's call through the portal and the SDK's billing. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/**
	 * Local server the flow sends its requests to; tests read its request log and its recharges,
	 * which are keyed by SDK order number.
	 */
	private PortalServer portal;

	@Before
	public void freshProcess() throws Exception {
		reset();
		// A new server for each test, so requests and recharges from an earlier test are never
		// counted; @After stops it again.
		portal = new PortalServer(PortalServer.PORT);
	}

	@After
	public void stopPortal() {
		portal.stop();
	}

	/**
	 * Counts requests whose path equals path exactly; the resend test expects 3 to
	 * "/15/recharge/1", one for each saved order on channel 15.
	 */
	private long sent(String path) {
		return portal.requests.stream().filter(r -> r.get("path").equals(path)).count();
	}

	@Test
	public void payOrdersChecksAndRecharges() throws Exception {
		launch();
		login("player7", "session-abc");
		endResendPass();

		FCUnityManager.pay("G-1", "gem60", "60 gems", "a bag of gems", 6.0, 60, "");
		// Waits until the order reaches the stub's billing as 1-1; the stub leaves checked orders
		// unpaid, so no 500 may have reached Unity yet.
		await("SDK order check", () -> logs(SdkMgr.TAG).stream().anyMatch(m -> m.startsWith("ntCheckOrder order 1-1")));
		assertTrue(unityMessages().stream().noneMatch(m -> m.optInt("errCode") == 500));

		// payOrder completes the pending check through the order listener, which starts both the
		// Unity answer and the recharge.
		assertTrue(SdkMgr.getInst().payOrder("1-1"));
		JSONObject result = awaitUnity(500);
		assertEquals("G-1", result.getString("orderNO"));
		assertEquals("1-1", result.getString("sdkOrderNO"));
		await("recharge at the portal", () -> portal.recharges.containsKey("1-1"));
		Map<String, String> recharge = portal.recharges.get("1-1");
		assertEquals("G-1", recharge.get("gameOrderNO"));
		// Price 6.0 and amount 60 are the pay call's arguments, passed on as text.
		assertEquals("6.0", recharge.get("price"));
		assertEquals("60", recharge.get("amount"));
		assertEquals("player7", recharge.get("sdkUserId"));
		// payOrder stamps SdkMgr.payChannel, "netease" unless changed, on the order, and the
		// recharge carries it in ext.
		assertEquals("netease", new JSONObject(recharge.get("ext")).getString("payChannel"));
	}

	@Test
	public void secondPayInFlightIsRefused() throws Exception {
		launch();
		login("player7", "session-abc");
		endResendPass();

		FCUnityManager.pay("G-1", "gem60", "60 gems", "", 6.0, 60, "");
		await("first order's check", () -> logs(SdkMgr.TAG).stream().anyMatch(m -> m.startsWith("ntCheckOrder order 1-1")));
		FCUnityManager.pay("G-2", "gem60", "60 gems", "", 6.0, 60, "");
		JSONObject refused = awaitUnity(502);
		assertEquals("G-2", refused.optString("orderNO"));
		assertEquals("pay progress not finish", refused.optString("errDesc"));

		// Paying 1-1 after the refusal shows the refused call neither dropped nor replaced the
		// pending first order.
		assertTrue(SdkMgr.getInst().payOrder("1-1"));
		await("first order's recharge", () -> portal.recharges.containsKey("1-1"));
		assertEquals("G-1", portal.recharges.get("1-1").get("gameOrderNO"));
	}

	@Test
	public void payBeforeInitCarriesGameOrder() {
		// With no ACCOUNT_CONNECTION the launch does not init (see StartTest), so pay must answer
		// 502 and still carry the game order number.
		metaData().remove("ACCOUNT_CONNECTION");
		launch();
		FCUnityManager.init(GAME_OBJECT, FINISH_METHOD, 1, "");
		FCUnityManager.pay("G-9", "gem60", "60 gems", "", 6.0, 60, "");
		JSONObject refused = awaitUnity(502);
		assertEquals("G-9", refused.optString("orderNO"));
		assertEquals("call init first", refused.optString("errDesc"));
	}

	@Test
	public void savedOrdersAreResentAfterLoginAndDroppedAtTwentiethFailure() throws Exception {
		ActivityController<DevUnityPlayerNativeActivity> controller = launch();
		File orders = new File(controller.get().getApplicationInfo().dataDir, "orders");
		// Three saved orders. G-1 has an SDK order and 3 resends; G-2 is at 19, so one more
		// failure makes 20; G-3 is at 5. After one round G-1 is recharged and removed, G-2 is
		// dropped and G-3 counts up to 6.
		FileUtils.write(orders, "[{\"channelId\":\"15\",\"sdkOrderNO\":\"S-1\",\"gameOrderNO\":\"G-1\",\"resendCount\":\"3\"},"
				+ "{\"channelId\":\"15\",\"gameOrderNO\":\"G-2\",\"resendCount\":\"19\"},"
				+ "{\"channelId\":\"15\",\"gameOrderNO\":\"G-3\",\"resendCount\":\"5\"}]");

		login("player7", "session-abc");
		// Waits for both the three requests and G-3's new count, because the count changes only
		// after the failed reply.
		await("first resend round", () -> sent("/15/recharge/1") == 3 && "6".equals(queued().get(0).optString("resendCount")));
		assertEquals("G-1", portal.recharges.get("S-1").get("gameOrderNO"));
		assertEquals(1, queued().size());
		assertEquals("G-3", queued().get(0).optString("gameOrderNO"));

		// Destroying the activity writes the queue back to the orders file, so only G-3 with count
		// 6 remains there.
		controller.pause().stop().destroy();
		JSONArray saved = new JSONArray(FileUtils.readFileToString(orders));
		assertEquals(1, saved.length());
		assertEquals("6", saved.getJSONObject(0).getString("resendCount"));
	}

	/**
	 * Reads PayManager's private static orders list by reflection; a missing field fails the test
	 * as an AssertionError.
	 */
	@SuppressWarnings("unchecked")
	private static List<JSONObject> queued() {
		try {
			java.lang.reflect.Field field = PayManager.class.getDeclaredField("orders");
			field.setAccessible(true);
			return (List<JSONObject>) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
