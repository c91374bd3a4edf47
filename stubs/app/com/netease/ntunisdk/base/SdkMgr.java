/*
 * Stand-in for the NetEase unified SDK (com.netease.ntunisdk.base.SdkMgr), a sign-in and billing
 * service that can't be had here. It logs every call under the tag "SdkMgr" and answers only from
 * what it was given: the props set on it, the account a run signs in with (setAccount; none means
 * the player cancelled), and the channel settings and features below, which a real SDK reads from
 * its package. Billing answers unpaid: a checked order stays pending until payOrder pays it.
 */
package com.netease.ntunisdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SdkMgr {

	public static final String TAG = "SdkMgr";
	public static final String VERSION = "1.0.0";

	/** The package's channel settings and the features its channel has. */
	public static String channel = "netease";
	public static String appChannel = "netease";
	public static String payChannel = "netease";
	public static String platform = "ad";
	public static final Set<String> features = new HashSet<String>();

	private static SdkMgr inst;

	private final Context context;
	private final Map<String, String> props = new HashMap<String, String>();
	private final List<OrderInfo> pendingOrders = new ArrayList<OrderInfo>();
	private String accountUid;
	private String accountSession;
	private boolean pauseViewOpen;
	private OnLoginDoneListener loginListener;
	private OnLogoutDoneListener logoutListener;
	private OnOrderCheckListener orderListener;
	private OnContinueListener continueListener;
	private OnExitListener exitListener;

	private SdkMgr(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		Log.i(TAG, "init");
		inst = new SdkMgr(context);
	}

	public static SdkMgr getInst() {
		return inst;
	}

	public static void destroyInst() {
		Log.i(TAG, "destroyInst");
		inst = null;
	}

	public void ntInit(OnFinishInitListener listener) {
		Log.i(TAG, "ntInit");
		listener.finishInit(0);
	}

	// props

	public void setPropInt(String key, int value) {
		setPropStr(key, String.valueOf(value));
	}

	public void setPropStr(String key, String value) {
		Log.i(TAG, "setPropStr " + key + "=" + value);
		props.put(key, value);
	}

	public String getPropStr(String key) {
		return props.get(key);
	}

	public String getChannel() {
		return channel;
	}

	public String getAppChannel() {
		return appChannel;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public String getPayChannelByPid(String productId) {
		return payChannel;
	}

	public String getPlatform() {
		return platform;
	}

	public String getSDKVersion(String channel) {
		return VERSION;
	}

	public String getUdid() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public boolean hasFeature(String feature) {
		return features.contains(feature);
	}

	// listeners

	public void setLoginListener(OnLoginDoneListener listener, int thread) {
		loginListener = listener;
	}

	public void setLogoutListener(OnLogoutDoneListener listener, int thread) {
		logoutListener = listener;
	}

	public void setOrderListener(OnOrderCheckListener listener, int thread) {
		orderListener = listener;
	}

	public void setContinueListener(OnContinueListener listener, int thread) {
		continueListener = listener;
	}

	public void setExitListener(OnExitListener listener, int thread) {
		exitListener = listener;
	}

	// account

	/** The account the player signs in with at the next ntLogin; a null uid signs in nobody. */
	public void setAccount(String uid, String session) {
		accountUid = uid;
		accountSession = session;
	}

	public void ntLogin() {
		Log.i(TAG, "ntLogin account=" + accountUid);
		if (accountUid == null) {
			loginListener.loginDone(1);
			return;
		}
		props.put("UIN", accountUid);
		props.put("SESSION", accountSession);
		loginListener.loginDone(0);
	}

	public void ntLogout() {
		Log.i(TAG, "ntLogout " + props.get("UIN"));
		props.remove("UIN");
		props.remove("SESSION");
		logoutListener.logoutDone(0);
	}

	public void ntOpenManager() {
		Log.i(TAG, "ntOpenManager " + props.get("UIN"));
	}

	public void ntGameLoginSuccess() {
		Log.i(TAG, "ntGameLoginSuccess " + props.get("USERINFO_UID"));
	}

	public void ntUpLoadUserInfo() {
		Log.i(TAG, "ntUpLoadUserInfo uid=" + props.get("USERINFO_UID") + " name=" + props.get("USERINFO_NAME")
				+ " grade=" + props.get("USERINFO_GRADE") + " hostid=" + props.get("USERINFO_HOSTID")
				+ " hostname=" + props.get("USERINFO_HOSTNAME") + " vip=" + props.get("USERINFO_VIP"));
	}

	public void ntSetFloatBtnVisible(boolean visible) {
		Log.i(TAG, "ntSetFloatBtnVisible " + visible);
	}

	public void ntShare(ShareInfo info) {
		Log.i(TAG, "ntShare " + info);
	}

	public void setGlView(GLSurfaceView view) {
		Log.i(TAG, "setGlView " + view);
	}

	// billing

	public void ntCheckOrder(OrderInfo order) {
		Log.i(TAG, "ntCheckOrder " + order);
		synchronized (pendingOrders) {
			pendingOrders.add(order);
		}
	}

	/** The player pays the pending order: its check completes. False when no such order waits. */
	public boolean payOrder(String orderId) {
		OrderInfo paid = null;
		synchronized (pendingOrders) {
			for (OrderInfo order : pendingOrders) {
				if (orderId.equals(order.getOrderId())) {
					paid = order;
				}
			}
			pendingOrders.remove(paid);
		}
		if (paid == null) {
			return false;
		}
		Log.i(TAG, "payOrder " + paid);
		paid.setOrderChannel(payChannel);
		orderListener.orderCheckDone(paid);
		return true;
	}

	// exit and pause views

	/** The view can't open over an activity that is finishing; otherwise the player leaves. */
	public void ntOpenExitView() {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			Log.i(TAG, "ntOpenExitView failed: activity finishing");
			exitListener.onOpenExitViewFailed();
			return;
		}
		Log.i(TAG, "ntOpenExitView");
		exitListener.exitApp();
	}

	public void ntOpenPauseView() {
		Log.i(TAG, "ntOpenPauseView");
		pauseViewOpen = true;
	}

	// lifecycle

	public void handleOnPause() {
		Log.i(TAG, "handleOnPause");
	}

	/** Coming back closes the pause view and the game goes on. */
	public void handleOnResume() {
		Log.i(TAG, "handleOnResume");
		if (pauseViewOpen) {
			pauseViewOpen = false;
			continueListener.continueGame();
		}
	}

	public void handleOnStart() {
		Log.i(TAG, "handleOnStart");
	}

	public void handleOnRestart() {
		Log.i(TAG, "handleOnRestart");
	}

	public void handleOnStop() {
		Log.i(TAG, "handleOnStop");
	}

	public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "handleOnActivityResult " + requestCode + " " + resultCode);
	}

	public void exit() {
		Log.i(TAG, "exit");
	}
}
