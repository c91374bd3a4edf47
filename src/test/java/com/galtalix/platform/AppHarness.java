/*
 * Support shared by every suite. reset() puts all static state back to a new process's values and
 * must run before each test. launch() starts the launcher activity with the push service's binder
 * registered and waits for init. The await helpers poll the main looper and read Unity messages
 * back from ShadowLog. Nothing here clears the logs, so every reader sees the whole test's
 * history.
 */
package com.galtalix.platform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.galtalix.localpush.LocalPush;
import com.galtalix.localpush.LocalPushService;
import com.galtalix.platform.core.FCManager;
import com.galtalix.platform.core.connection.ConnectionManager;
import com.galtalix.platform.core.event.BindEvent;
import com.galtalix.platform.core.event.ExitEvent;
import com.galtalix.platform.core.event.InitEvent;
import com.galtalix.platform.core.event.LoginEvent;
import com.galtalix.platform.core.event.LogoutEvent;
import com.galtalix.platform.core.event.PayEvent;
import com.galtalix.platform.core.event.ShareEvent;
import com.galtalix.platform.core.pay.PayManager;
import com.galtalix.platform.core.unity.DevUnityPlayerNativeActivity;
import com.galtalix.platform.core.unity.FCUnityManager;
import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.netease.NeteaseConnection;
import com.netease.ntunisdk.base.SdkMgr;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the app as Android would under Robolectric: a fresh process state, the launcher activity
 * with the local push service bound, and what reaches Unity read back from the log.
 */
public class AppHarness {

	/**
	 * The game object and method that every test names in FCUnityManager.init; unityMessages keeps
	 * only messages sent to this pair.
	 */
	public static final String GAME_OBJECT = "PlatformBridge";
	public static final String FINISH_METHOD = "OnPlatformResult";

	/** Puts back every static the app keeps, as a new process would have it. */
	public static void reset() throws Exception {
		// Runs first, so that a resend thread left by an earlier test cannot touch PayManager's
		// statics after they are reset.
		endResendPass();
		FCManager.isInit = false;
		FCManager.eventCallback = null;
		ConnectionManager.mAccountConnection = null;
		ConnectionManager.mAccountConnectionList.clear();
		ConnectionManager.mPayConnectionList.clear();
		ConnectionManager.mStatisticsConnectionList.clear();
		UserSession.clear();
		InitEvent.clear();
		LoginEvent.clear();
		LogoutEvent.clear();
		PayEvent.clear();
		ExitEvent.clear();
		ShareEvent.clear();
		BindEvent.clear();
		// Private statics are set by reflection; a renamed field throws NoSuchFieldException and
		// fails every test at setup.
		setStatic(PayManager.class, "orderFile", null);
		setStatic(PayManager.class, "orders", null);
		setStatic(PayManager.class, "isRecharging", false);
		setStatic(NeteaseConnection.class, "mCurrActivity", null);
		setStatic(NeteaseConnection.class, "mCurrPayInfo", null);
		setStatic(NeteaseConnection.class, "isPaying", false);
		setStatic(NeteaseConnection.class, "gameInfoLoaded", false);
		setStatic(NeteaseConnection.class, "loginRetryTimes", 0);
		setStatic(FCUnityManager.class, "mGameObject", null);
		setStatic(FCUnityManager.class, "mFinishMethod", null);
		LocalPush.localPushService = null;
		UnityPlayer.currentActivity = null;
		SdkMgr.destroyInst();
		SdkMgr.features.clear();
		SdkMgr.channel = "netease";
	}

	/** Ends PayManager's resend pass, which otherwise sleeps 20 s between its rounds. */
	public static void endResendPass() throws InterruptedException {
		// Every thread with a PayManager frame on its stack is interrupted and given up to 2 s to
		// end; the break stops after the first such frame, so each thread is handled once.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().startsWith(PayManager.class.getName())) {
					thread.interrupt();
					thread.join(2000);
					break;
				}
			}
		}
	}

	/** After launch: names the Unity target, then logs in through the SDK and the portal. */
	public static JSONObject login(String uid, String session) {
		// init comes first so that every reply goes to GAME_OBJECT.FINISH_METHOD; then the fake
		// SDK is given the account before login asks for it.
		FCUnityManager.init(GAME_OBJECT, FINISH_METHOD, 1, "");
		SdkMgr.getInst().setAccount(uid, session);
		FCUnityManager.login("");
		// Returns the first errCode 200 message in the log, so a second login in the same test
		// would get the first result again.
		return awaitUnity(200);
	}

	private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The manifest's application entry, as the app reads it. */
	public static ApplicationInfo applicationInfo() {
		Application app = RuntimeEnvironment.getApplication();
		// The package manager's live entry, so changes to its meta-data are seen when the app next
		// reads the manifest, as in callsBeforeInitAskForInit.
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
	}

	/** The manifest's meta-data, as the app reads it. */
	public static Bundle metaData() {
		return applicationInfo().metaData;
	}

	/**
	 * Starts the launcher activity with the local push service's binder handed in, as Android
	 * would bind it, and waits for init's result.
	 */
	public static ActivityController<DevUnityPlayerNativeActivity> launch() {
		return launch(null);
	}

	/** As launch(), for an activity recreated from its saved state. */
	public static ActivityController<DevUnityPlayerNativeActivity> launch(Bundle saved) {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.galtalix.localpush.LOCALPUSHSERVICE").setPackage(app.getPackageName());
		// The service is created and bound here once, only to obtain its binder.
		IBinder binder = Robolectric.buildService(LocalPushService.class, bind).create().get().onBind(bind);
		// Registers that binder, so when the activity binds the service it is connected to this
		// instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocalPushService.class), binder);
		ActivityController<DevUnityPlayerNativeActivity> controller = Robolectric.buildActivity(DevUnityPlayerNativeActivity.class);
		if (saved == null) {
			controller.setup();
		} else {
			controller.setup(saved);
		}
		// Done when init has succeeded or the activity has logged anything, so a launch whose init
		// fails still returns.
		await("init result", () -> FCManager.isInit || !logs("UnityPlayerNativeActivity").isEmpty());
		return controller;
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs whatever is posted to the main looper on each round, since replies to Unity may
			// be posted there.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked only after the condition, so a condition that comes true
			// late still passes on the last round.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Every message sent to the game object named by FCUnityManager.init, in order. */
	public static List<JSONObject> unityMessages() {
		List<JSONObject> messages = new ArrayList<JSONObject>();
		String prefix = "UnitySendMessage " + GAME_OBJECT + "." + FINISH_METHOD + " ";
		// Lines under the tag without the prefix are skipped; a matching line whose rest is not
		// JSON fails the test.
		for (String message : logs(UnityPlayer.TAG)) {
			if (message.startsWith(prefix)) {
				try {
					messages.add(new JSONObject(message.substring(prefix.length())));
				} catch (Exception e) {
					throw new AssertionError(message, e);
				}
			}
		}
		return messages;
	}

	/** Waits for the first message to Unity with this errCode and returns it. */
	public static JSONObject awaitUnity(int errCode) {
		// A one-slot array, because the lambda can capture only effectively final locals.
		JSONObject[] found = new JSONObject[1];
		await("errCode " + errCode + " to Unity", () -> {
			for (JSONObject message : unityMessages()) {
				// optInt gives 0 for a message that has no errCode, so awaitUnity(0) would also
				// match such messages.
				if (message.optInt("errCode") == errCode) {
					found[0] = message;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}
}
