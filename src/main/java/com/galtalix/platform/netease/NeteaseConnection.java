/*
 * Connects the game to the SdkMgr SDK through the PlatformConnection interface. init starts the
 * SDK and, once it reports code 0, registers this object for login, logout, order, continue and
 * exit callbacks. login, pay, logout and exit start SDK actions, and the listener methods later
 * turn the SDK result codes into LoginEvent, LogoutEvent, PayEvent and ExitEvent calls. Static
 * fields carry state from a request to its callback: the current activity, the one payment in
 * flight with its busy flag, whether game login was reported, and a login retry counter. init must
 * succeed before the other calls, since the listeners are registered only then.
 */
package com.galtalix.platform.netease;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.opengl.GLSurfaceView;
import android.util.Base64;
import android.util.Log;

import com.galtalix.platform.core.PlatformCode;
import com.galtalix.platform.core.connection.PlatformConnection;
import com.galtalix.platform.core.event.ExitEvent;
import com.galtalix.platform.core.event.LoginEvent;
import com.galtalix.platform.core.event.LogoutEvent;
import com.galtalix.platform.core.event.PayEvent;
import com.galtalix.platform.core.pay.PayInfo;
import com.galtalix.platform.core.pay.PayManager;
import com.galtalix.platform.core.share.FCShareInfo;
import com.galtalix.platform.core.user.LoginInfo;
import com.galtalix.platform.core.user.RoleInfo;
import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.core.utils.AndroidUtils;
import com.galtalix.platform.core.utils.JSONUtils;
import com.galtalix.platform.core.utils.StringUtils;
import com.netease.ntunisdk.base.OnContinueListener;
import com.netease.ntunisdk.base.OnExitListener;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OnLoginDoneListener;
import com.netease.ntunisdk.base.OnLogoutDoneListener;
import com.netease.ntunisdk.base.OnOrderCheckListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;

import java.net.URLEncoder;

import org.json.JSONObject;

public class NeteaseConnection extends PlatformConnection implements
		OnContinueListener, OnExitListener, OnLoginDoneListener,
		OnLogoutDoneListener, OnOrderCheckListener {

	/**
	 * Set by login and by pay, then read in the login verify callbacks and in orderCheckDone; the
	 * most recent caller's activity is the one used.
	 */
	static Activity mCurrActivity;

	/**
	 * The payment in flight, set in pay, given the server order number when one comes back, and
	 * set to null at the end of orderCheckDone.
	 */
	private static PayInfo mCurrPayInfo;

	/**
	 * Allows one payment at a time. pay sets it, and it is cleared by an order request error, by
	 * an exception in pay, or by orderCheckDone.
	 */
	private static boolean isPaying = false;

	/**
	 * Static and never reset here, so ntGameLoginSuccess is sent only for the first complete role
	 * info.
	 */
	private static boolean gameInfoLoaded = false;

	/**
	 * Counts the token refresh retry for the "zhangyue_sdk" channel; it retries only while the
	 * count is 0, so at most one retry happens before a reset.
	 */
	private static int loginRetryTimes = 0;

	/**
	 * The result is reported through the callback from inside finishInit, not when this method
	 * returns. Only an exception thrown while starting the SDK is reported right away.
	 */
	@Override
	public void init(Activity activity, ConnInitCallback callback) {
		try {
			// The same id is used for this connection and for the portal platform.
			setId(PlatformCode.FC_PLATFORM_NETEASE);
			UserSession.instance().setPortalPlatformId(PlatformCode.FC_PLATFORM_NETEASE);
			SdkMgr.init(activity);
			SdkMgr.getInst().setPropInt("ENABLE_EXLOGIN_GUEST", 1);
			SdkMgr.getInst().ntInit(new OnFinishInitListener() {
				@Override
				public void finishInit(int code) {
					// Code 0 is success. Channel data and feature flags are cached in UserSession,
					// and the listeners are registered before onSuccess, so callbacks for later
					// calls reach this object.
					if (code == 0) {
						UserSession.instance().setNetEaseAppChannel(
								SdkMgr.getInst().getAppChannel());
						UserSession.instance().setNetEaseChannel(
								SdkMgr.getInst().getChannel());
						UserSession.instance().setNetEasePayChannel(
								SdkMgr.getInst().getPayChannel());
						UserSession.instance().setNetEasePlatform(
								SdkMgr.getInst().getPlatform());
						UserSession.instance().setNetEaseHasExitView(
								SdkMgr.getInst().hasFeature(
										"FEATURE_EXIT_VIEW"));
						UserSession.instance().setNetEaseHasMemberCenter(
								SdkMgr.getInst().hasFeature(
										"FEATURE_HAS_MANAGER"));
						UserSession.instance().setNetEaseHasLogout(
								SdkMgr.getInst().hasFeature(
										"FEATURE_HAS_LOGOUT"));
						SdkMgr.getInst().setLoginListener(
								NeteaseConnection.this, 1);
						SdkMgr.getInst().setLogoutListener(
								NeteaseConnection.this, 1);
						SdkMgr.getInst().setOrderListener(
								NeteaseConnection.this, 1);
						SdkMgr.getInst().setContinueListener(
								NeteaseConnection.this, 1);
						SdkMgr.getInst().setExitListener(
								NeteaseConnection.this, 1);
						callback.onSuccess();
					} else {
						callback.onError("finishInit code : " + code);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			callback.onError("sdk init with exception : " + e.toString());
		}
	}

	/**
	 * Only starts the SDK login. The result arrives later in loginDone, which reads the activity
	 * stored here.
	 */
	@Override
	public void login(Activity activity) {
		Log.d("PlatformConnection", "login");
		try {
			mCurrActivity = activity;
			SdkMgr.getInst().ntLogin();
		} catch (Exception e) {
			e.printStackTrace();
			LoginEvent.onLoginError("sdk logout with exception : "
					+ e.toString());
		}
	}

	/**
	 * Rejects the call while another payment is in flight. Otherwise it registers the product with
	 * the SDK if it is unknown and builds a one-item order with extra JSON. It then asks
	 * PayManager for a server order, and on success hands the order to ntCheckOrder, whose result
	 * comes back in orderCheckDone.
	 */
	@Override
	public void pay(final Activity activity, final PayInfo payInfo) {
		try {
			Log.d("PlatformConnection", "pay productId : " + payInfo.getProductId()
					+ ", gameOrderNO : " + payInfo.getGameOrderNO());
			// A second call during a payment gets an error with its own game order number, and the
			// first payment keeps going.
			if (isPaying) {
				Log.d("PlatformConnection", "pay progress not finish");
				PayEvent.onPayError(payInfo.getGameOrderNO(),
						"pay progress not finish");
			} else {
				isPaying = true;
				NeteaseConnection.mCurrActivity = activity;
				NeteaseConnection.mCurrPayInfo = payInfo;

				if (!OrderInfo.hasProduct(payInfo.getProductId())) {
					OrderInfo.regProduct(payInfo.getProductId(),
							payInfo.getProductName(),
							(float) payInfo.getPrice(), 10);
				}

				final OrderInfo order = new OrderInfo(payInfo.getProductId());
				order.setCount(1);
				order.setOrderDesc(payInfo.getProductName());

				// On the "lenovo_open" channel the game order number is carried in the order's etc
				// field.
				if ("lenovo_open".equals(SdkMgr.getInst().getChannel())) {
					order.setOrderEtc(payInfo.getGameOrderNO());
				}

				String paychannelbyimsi = SdkMgr.getInst().getPayChannel();
				JSONObject extObj = new JSONObject();
				JSONUtils.put(extObj, "payChannel", SdkMgr.getInst()
						.getPayChannelByPid(payInfo.getProductId()));
				JSONUtils.put(extObj, "udid", SdkMgr.getInst().getUdid());
				
				// When the pay channel contains "wo_app" or "play_telecom", receipt fields are
				// added. The etc value is Base64 encoded and then URL encoded, and the signature
				// is URL encoded.
				if (paychannelbyimsi.contains("wo_app") || paychannelbyimsi.contains("play_telecom")) {
					JSONUtils.put(extObj, "receipt-data", URLEncoder.encode(Base64.encodeToString(order.getOrderEtc().getBytes(), Base64.DEFAULT)));
					JSONUtils.put(extObj, "receipt-sign",
							URLEncoder.encode(order.getSignature()));
					
					// "wo_app" also needs fee and service fields. The MAC address and IMEI are
					// sent as empty strings, and appversion is empty when the package info is not
					// available.
					if ( paychannelbyimsi.contains("wo_app") ) {
						JSONUtils.put(extObj, "feename", payInfo.getProductName());
						JSONUtils.put(extObj, "macaddress", "");
						JSONUtils.put(extObj, "serviceid", payInfo.getProductId());
						JSONUtils.put(extObj, "channelid", "wo_app");
						JSONUtils.put(extObj, "imei", "");
						PackageInfo packInfo = AndroidUtils.instance().getPackageInfo(activity);
						if ( packInfo != null ) {
							JSONUtils.put(extObj, "appversion", packInfo.versionName);
						} else {
							JSONUtils.put(extObj, "appversion","");
						}
						
					} 
				}
				
				final String extData = extObj.toString();

				// id is the connection id set in init, and it tags the server order with this
				// platform.
				PayManager.instance(activity).requestOrder(activity, payInfo,
						id, extData, new PayManager.RequestOrderCallback() {
							@Override
							public void onSuccess(String msg, String orderNO) {
								// The SDK order id and the sdk order number are set only for a
								// non-empty server order number, but the order check runs in
								// either case.
								if (orderNO != null && orderNO.length() > 0) {
									order.setOrderId(orderNO);
									mCurrPayInfo.setSdkOrderNO(orderNO);
								}
								SdkMgr.getInst().ntCheckOrder(order);
							}

							@Override
							public void onError(String errorMsg) {
								// Clearing the flag lets the next pay call start.
								isPaying = false;
								PayEvent.onPayError(payInfo.getGameOrderNO(),
										"order request error");
							}
						});
			}
		} catch (Exception e) {
			// Any exception in the steps above ends up here, which also clears the busy flag so
			// the payment can be tried again.
			e.printStackTrace();
			isPaying = false;
			PayEvent.onPayError(payInfo.getGameOrderNO(),
					"sdk pay with exception : " + e.getMessage());
		}

	}

	/**
	 * Failures are only printed, and no event is sent.
	 */
	@Override
	public void memberCenter(Activity activity) {
		try {
			SdkMgr.getInst().ntOpenManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the SDK has a logout feature, the result arrives later through logoutDone. Otherwise
	 * success is reported at once.
	 */
	@Override
	public void logout(Activity activity) {
		Log.d("PlatformConnection", "try logout");
		try {
			if (SdkMgr.getInst()
					.hasFeature("FEATURE_HAS_LOGOUT")) {
				SdkMgr.getInst().ntLogout();
			} else {
				LogoutEvent.onLogoutSuccess();
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogoutEvent.onLogoutError("sdk logout with exception : "
					+ e.getMessage());
		}
	}

	/**
	 * Copies the role into SDK properties on every call. Uploading happens only when role id, role
	 * name and server id are all non-empty. The first such call also reports game login success,
	 * and later calls only upload.
	 */
	@Override
	public void onRoleInfoLoaded(RoleInfo roleInfo) {
		Log.d("PlatformConnection", "onRoleInfoLoaded");
		SdkMgr.getInst().setPropStr("USERINFO_UID", roleInfo.getRoleId());
		SdkMgr.getInst().setPropStr("USERINFO_NAME", roleInfo.getRoleName());
		SdkMgr.getInst().setPropStr("USERINFO_GRADE",
				String.valueOf(roleInfo.getRoleLevel()));
		SdkMgr.getInst().setPropStr("USERINFO_HOSTID", roleInfo.getServerId());
		SdkMgr.getInst().setPropStr("USERINFO_HOSTNAME",
				roleInfo.getServerName());
		SdkMgr.getInst().setPropStr("USERINFO_VIP",
				String.valueOf(roleInfo.getVipLevel()));
		if (!StringUtils.isEmpty(roleInfo.getRoleId())
				&& !StringUtils.isEmpty(roleInfo.getRoleName())
				&& !StringUtils.isEmpty(roleInfo.getServerId())) {
			if (!gameInfoLoaded) {
				SdkMgr.getInst().ntGameLoginSuccess();
				SdkMgr.getInst().ntUpLoadUserInfo();
				gameInfoLoaded = true;
			} else {
				SdkMgr.getInst().ntUpLoadUserInfo();
			}
		}
	}

	/**
	 * With an exit view, the outcome arrives through exitApp or onOpenExitViewFailed. Otherwise
	 * exit succeeds at once.
	 */
	@Override
	public void exit(Activity activity) {
		try {
			if (SdkMgr.getInst().hasFeature(
					"FEATURE_EXIT_VIEW")) {
				SdkMgr.getInst().ntOpenExitView();
			} else {
				ExitEvent.onExitSuccess();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ExitEvent.onExitError("sdk exit with exception : " + e.getMessage());
		}
	}

	/**
	 * Copies each share field into the SDK type. Errors are only printed, and no event is sent.
	 */
	@Override
	public void share(Activity activity, FCShareInfo shareInfo) {
		try {
			ShareInfo info = new ShareInfo();
			info.setDesc(shareInfo.getDesc());
			info.setImage(shareInfo.getImage());
			info.setLink(shareInfo.getLink());
			info.setScope(shareInfo.getScope());
			info.setText(shareInfo.getText());
			info.setTimelineType(shareInfo.getTimelineType());
			info.setTitle(shareInfo.getTitle());
			info.setToUser(shareInfo.getToUser());
			info.setToUserList(shareInfo.getToUserList());
			info.setType(shareInfo.getType());
			SdkMgr.getInst().ntShare(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setGLView(GLSurfaceView glView) {
		try {
			SdkMgr.getInst().setGlView(glView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Besides passing on the pause, it opens the SDK pause view on every pause.
	 */
	@Override
	public void onPause(Activity activity) {
		SdkMgr.getInst().handleOnPause();
		SdkMgr.getInst().ntOpenPauseView();
	}

	@Override
	public void onResume(Activity activity) {
		SdkMgr.getInst().handleOnResume();
	}

	@Override
	public void onStop(Activity activity) {
		SdkMgr.getInst().handleOnStop();
	}

	/**
	 * Ends the SDK session and then drops the SDK instance.
	 */
	@Override
	public void onDestroy(Activity activity) {
		Log.d("PlatformConnection", "onDestroy");
		SdkMgr.getInst().exit();
		SdkMgr.destroyInst();
	}

	@Override
	public void onStart(Activity activity) {
		SdkMgr.getInst().handleOnStart();
	}

	@Override
	public void onRestart(Activity activity) {
		SdkMgr.getInst().handleOnRestart();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		SdkMgr.getInst().handleOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void loginDone(int code) {
		Log.d("PlatformConnection", "loginDone code : " + code);
		// Code 1 means cancel and 0 means success. Code 12 is handled as a logout. Any other code
		// is reported as a login error.
		switch (code) {
		case 1:
			LoginEvent.onLoginCancle();
			break;
		case 0:
			// UIN is the SDK user id and SESSION is its access token, both sent to the server for
			// verification along with the channel JSON built below.
			String sdkUserId = SdkMgr.getInst().getPropStr("UIN");
			String sdkAccessToken = SdkMgr.getInst().getPropStr(
					"SESSION");
			JSONObject extObj = new JSONObject();
			JSONUtils.put(extObj, "channel", SdkMgr.getInst().getChannel());
			JSONUtils.put(extObj, "appChannel", SdkMgr.getInst()
					.getAppChannel());
			JSONUtils.put(extObj, "platform", SdkMgr.getInst().getPlatform());
			JSONUtils.put(extObj, "deviceid",
					SdkMgr.getInst().getPropStr("DEVICE_ID"));
			JSONUtils.put(extObj, "sdk_version", SdkMgr.getInst()
					.getSDKVersion(SdkMgr.getInst().getChannel()));
			JSONUtils.put(extObj, "udid", SdkMgr.getInst().getUdid());
			JSONUtils.put(extObj, "channel_gameid",
					SdkMgr.getInst().getPropStr("CPID"));
			// Only the "xunlei" channel adds its own user id to the login data.
			if ("xunlei".equals(SdkMgr.getInst().getChannel())) {
				JSONUtils.put(extObj, "userid",
						SdkMgr.getInst().getPropStr("USER_ID"));
			}

			// On "baidu" the float button is shown only when the session has no user id yet. Every
			// other channel shows it on each successful login.
			if ("baidu".equals(SdkMgr.getInst().getChannel())) {
				if (UserSession.instance().getUserId() == null
						|| UserSession.instance().getUserId().length() == 0) {
					SdkMgr.getInst().ntSetFloatBtnVisible(true);
				}
			} else {
				SdkMgr.getInst().ntSetFloatBtnVisible(true);
			}
			
			loginVerify(mCurrActivity, "",
					sdkUserId, sdkAccessToken, "", "", id, extObj.toString(),
					new LoginVerifyCallback() {
						@Override
						public void onSuccess(LoginInfo loginInfo) {
							// Missing orders are recharged before login success is reported.
							PayManager.instance(mCurrActivity)
									.rechargeMissingOrders();
							// When the SDK has no usable UIN (empty or "0"), it takes the part
							// after "@" in the session user id, for example "abc@123" gives "123",
							// and writes it to the SDK and the session.
							if (StringUtils.isEmpty(SdkMgr.getInst().getPropStr("UIN"))
									|| "0".equals(SdkMgr.getInst().getPropStr("UIN"))) {
									String sdkUid = UserSession.instance()
										.getUserId()
										.split("@")[1];
									SdkMgr.getInst().setPropStr(
											"UIN", sdkUid);
									UserSession.instance().setSdkUserId(sdkUid);
							}
							
							// A non-empty ext from the server is stored as the username.
							if ( !StringUtils.isEmpty(loginInfo.getExt()) ) {
								UserSession.instance()
										.setNetEaseUsername(
												loginInfo.getExt());
							}
							
							// A login that succeeds after the retry resets the counter and turns
							// REFRESH_TOKEN back to 0.
							if ("zhangyue_sdk".equals(SdkMgr.getInst()
									.getChannel())) {
								if ( loginRetryTimes > 0 ) {
									loginRetryTimes = 0;
									SdkMgr.getInst().setPropInt("REFRESH_TOKEN", 0);
								}
							}
							
							LoginEvent.onLoginSuccess(loginInfo);
						}

						@Override
						public void onError(String errorMsg) {
							// The first failed verify on "zhangyue_sdk" asks the SDK to refresh
							// the token and log in again. The error is still reported, and a
							// second failure is not retried because the counter is already 1.
							if ( "zhangyue_sdk".equals(SdkMgr.getInst().getChannel()) ) {
								if ( loginRetryTimes == 0 ) {
									SdkMgr.getInst().setPropInt("REFRESH_TOKEN", 1);
									SdkMgr.getInst().ntLogin();
									loginRetryTimes++;
								}
							}
							LoginEvent.onLoginError(errorMsg);
						}

						@Override
						public void onCancle() {
							if ("zhangyue_sdk".equals(SdkMgr.getInst()
									.getChannel())) {
								// A cancel also resets the retry counter, so the next failure can
								// retry again.
								if ( loginRetryTimes > 0 ) {
									loginRetryTimes = 0;
								}
							}
							LoginEvent.onLoginCancle();
						}
					});
			break;
		// Code 12 arrives through the login listener but is handled as a logout, so the float
		// button is hidden.
		case 12:
			SdkMgr.getInst().ntSetFloatBtnVisible(false);
			LogoutEvent.onLogoutSuccess();
			break;
		default:
			LoginEvent.onLoginError("login sdk error code : " + code);
			break;
		}

	}

	@Override
	public void logoutDone(int code) {
		Log.d("PlatformConnection", "logoutDone code : " + code);
		// Codes 0 and 3 both count as a successful logout. Any other code is reported as an error.
		switch (code) {
		case 0:
		case 3:
			SdkMgr.getInst().ntSetFloatBtnVisible(false);
			LogoutEvent.onLogoutSuccess();
			break;
		default:
			LogoutEvent.onLogoutError("logout sdk error code : " + code);
			break;
		}
	}

	@Override
	public void onOpenExitViewFailed() {
		ExitEvent.onExitError("OpenExitViewFailed");
	}

	@Override
	public void exitApp() {
		ExitEvent.onExitSuccess();
	}

	/**
	 * Only logs; nothing is reported to the game.
	 */
	@Override
	public void continueGame() {
		Log.d("PlatformConnection", "continueGame");
	}

	/**
	 * Clears the busy flag first. It then recharges the stored payment using the channel of the
	 * checked order and reports success with the game and sdk order numbers before dropping the
	 * payment.
	 */
	@Override
	public void orderCheckDone(OrderInfo orderInfo) {
		Log.d("PlatformConnection", "orderCheckDone");
		isPaying = false;
		JSONObject extObj = new JSONObject();
		JSONUtils.put(extObj, "payChannel", orderInfo.getOrderChannel());
		JSONUtils.put(extObj, "udid", SdkMgr.getInst().getUdid());
		PayManager.instance(mCurrActivity).rechargeOrder(mCurrPayInfo, id,
				extObj.toString());
		PayEvent.onPaySuccess(mCurrPayInfo.getGameOrderNO(), mCurrPayInfo.getSdkOrderNO());
		mCurrPayInfo = null;
	}
}
