/*
 * Static facade the game calls for init, login, logout, exit, pay, share, bind, ads, tracking and
 * Activity lifecycle forwarding, delegating each to a PlatformConnection held by
 * ConnectionManager. init has to succeed first: it stores the game's FCCallback in eventCallback
 * and sets isInit, which preCheck, pay and memberCenter test before doing any work. For init,
 * login, logout, exit, pay and share, a listener is registered on the matching event class and the
 * connection is then invoked on the UI thread. The listener turns the outcome into an ErrorCode
 * plus a JSON string keyed by ParamKey constants and delivers it through callback. State shared
 * across calls lives in these static fields, in ConnectionManager's connection fields and in the
 * UserSession singleton.
 */
package com.galtalix.platform.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.galtalix.platform.core.connection.ConnectionManager;
import com.galtalix.platform.core.connection.PlatformConnection;
import com.galtalix.platform.core.event.BindEvent;
import com.galtalix.platform.core.event.ExitEvent;
import com.galtalix.platform.core.event.InitEvent;
import com.galtalix.platform.core.event.LoginEvent;
import com.galtalix.platform.core.event.LogoutEvent;
import com.galtalix.platform.core.event.PayEvent;
import com.galtalix.platform.core.event.ShareEvent;
import com.galtalix.platform.core.pay.PayInfo;
import com.galtalix.platform.core.pay.PayManager;
import com.galtalix.platform.core.share.FCShareInfo;
import com.galtalix.platform.core.user.LoginInfo;
import com.galtalix.platform.core.user.RoleInfo;
import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.core.utils.CommonData;
import com.galtalix.platform.core.utils.JSONUtils;
import com.galtalix.platform.core.utils.StringUtils;

import org.json.JSONObject;

public class FCManager {
	
	public static final String TAG = "FCManager";
	
	/**
	 * init normalizes this to LANDSCAPE (0) or PORTRAIT (1); it stays PORTRAIT until init runs.
	 */
	public static int screenOrientation = ParamKey.FC_SCREEN_ORIENTATION_PORTRAIT;
	/**
	 * Assigned only inside init's UI runnable; until then callback discards every result.
	 */
	public static FCCallback eventCallback = null;
	/**
	 * Becomes true only when the InitEvent listener reports success, so a failed init leaves it
	 * false and can be retried.
	 */
	public static boolean isInit = false;
	
	/**
	 * 绑定
	 * @param activity Activity
	 * @param jsonExt 扩展参数
	 */
	public static void bind(final Activity activity, String jsonExt) {
		// Before init, the failure is reported with FC_LOGIN_ERROR rather than a bind code; the
		// bind result itself arrives as FC_BIND_SUCCESS through the BindEvent listener registered
		// in init.
		if (preCheck(activity, ErrorCode.FC_LOGIN_ERROR)) {
			// With no active account connection (never logged in, or login was cancelled or
			// failed), nothing happens and no callback is sent.
			if (ConnectionManager.mAccountConnection != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ConnectionManager.mAccountConnection.bind(activity);
					}
				});
			}
		}
	}
	
	/* 调用异步流程回调 */
	private static void callback(final Activity activity, final int code, final String msg) {
		// Posted to the UI thread, so the game receives every result there whichever thread raised
		// the event; a null eventCallback silently drops the result.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (eventCallback != null) {
					eventCallback.onFinish(code, msg);
				}				
			}
		});
	}
	
	/**
	 * 退出
	 * @param activity Activity
	 * @param jsonExt 扩展参数
	 */
	public static void exit(final Activity activity, String jsonExt) {
		if (preCheck(activity, ErrorCode.FC_EXIT_ERROR)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// With no active account connection there is nothing to close, so exit is
						// reported as succeeded at once.
						if (ConnectionManager.mAccountConnection == null) {
							callback(activity, ErrorCode.FC_EXIT_SUCCESS, "");
						}
						else {
							// Registered before the connection's exit call, so the outcome that
							// call fires has a listener to reach.
							ExitEvent.add(new ExitEvent.ExitListener() {
								@Override
								public void onCancle() {
									callback(activity, ErrorCode.FC_EXIT_CANCEL, "");
								}
	
								@Override
								public void onError(String desc) {
									JSONObject resultObject = new JSONObject();
									JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, desc);
									callback(activity, ErrorCode.FC_EXIT_ERROR, resultObject.toString());
								}
	
								@Override
								public void onSuccess() {
									callback(activity, ErrorCode.FC_EXIT_SUCCESS, "");
								}
								
							});
							ConnectionManager.mAccountConnection.exit(activity);
						}
					} catch (Exception e) {
						// Any exception from the connection becomes FC_EXIT_ERROR, with the
						// exception message in errDesc.
						e.printStackTrace();
						JSONObject resultObject = new JSONObject();
						JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, "FCManager exit error with exception : " + e.getMessage());
						callback(activity, ErrorCode.FC_EXIT_ERROR, resultObject.toString());
					}				
				}
			});
		}
	}
	
	/**
	 * 获取广告之后的游戏内奖励数值
	 * @param activity Activity 
	 * @param adType 广告类型
	 * @return 游戏内奖励数值, 0表示无奖励
	 */
	public static int getAdRewardAmount(Activity activity, String adType) {
		// Returns 0 (no reward) when no account connection is active.
		if (ConnectionManager.mAccountConnection != null) {
			return ConnectionManager.mAccountConnection.getAdRewardAmount(activity, adType);
		}
		
		return 0;
	}
	
	/**
	 * 获取广告之后的游戏内奖励名称
	 * @param activity Activity 
	 * @param adType 广告类型
	 * @return 游戏内奖励名称
	 */
	public static String getAdRewardName(Activity activity, String adType) {
		// Empty name when no account connection is active.
		if (ConnectionManager.mAccountConnection != null) {
			return ConnectionManager.mAccountConnection.getAdRewardName(activity, adType);
		}
		return "";
	}
	
	/**
	 * 获取账号平台ID
	 * @param jsonExt 扩展参数
	 * @return 账号平台ID
	 */
	public static int getLoginedPlatformId(String jsonExt) {
		// -1 signals that no account connection is active; jsonExt is not read.
		if (ConnectionManager.mAccountConnection != null) {
			return ConnectionManager.mAccountConnection.getId();
		}
		
		return -1;
	}
	/**
	 * 获取netease渠道
	 * @param jsonExt 扩展参数
	 * @return netease渠道
	 */
	public static String getNetEaseChannel(String jsonExt) {
		// These getters read UserSession directly, ignore jsonExt and need no init.
		return UserSession.instance().getNetEaseChannel();
	}
	/**
	 * 获取netease平台
	 * @param jsonExt 扩展参数
	 * @return netease平台
	 */
	public static String getNetEasePlatform(String jsonExt) {
		return UserSession.instance().getNetEasePlatform();
	}
	/**
	 * 获取netease应用渠道
	 * @param jsonExt 扩展参数
	 * @return netease应用渠道
	 */
	public static String getNetEaseAppChannel(String jsonExt) {
		return UserSession.instance().getNetEaseAppChannel();
	}
	
	/**
	 * 获取网易用户名
	 * @param jsonExt 扩展参数
	 * @return 获取网易用户名
	 */
	public static String getNetEaseUsername(String jsonExt) {
		return UserSession.instance().getNetEaseUsername();
	}
	
	/**
	 * Chooses the pay connection. The "connection" id in jsonExt is matched against each getId
	 * only when jsonExt is non-empty and more than one pay connection exists; otherwise, or when
	 * nothing matches, index 0 is used. needShowProductList catches a failure here and returns
	 * true, and pay checks the list size first.
	 */
	private static PlatformConnection getSpecifyPayConnection(String jsonExt) {
		PlatformConnection connection = null;
		if (!StringUtils.isEmpty(jsonExt) && ConnectionManager.mPayConnectionList.size() > 1) {
			JSONObject extObject = JSONUtils.build(jsonExt);
			// Example: with pay ids [15, 17] and jsonExt {"connection":17} the second connection
			// is chosen; with id 99 the loop finds nothing and index 0 is used.
			int specifyPlatformId = JSONUtils.getInt(extObject, "connection");					
			for (PlatformConnection c : ConnectionManager.mPayConnectionList) {
				if (c.getId() == specifyPlatformId) {
					connection = c;
					break;
				}
			}
		}
		
		if (connection == null)
			connection = ConnectionManager.mPayConnectionList.get(0);
		
		return connection;
	}
	
	/**
	 * 是否有退出界面
	 * @return 是否有退出界面
	 */
	public static boolean hasExitView() {
		// Returns the stored capability only when the portal platform id equals
		// FC_PLATFORM_NETEASE (15); any other platform answers false.
		if (UserSession.instance().getPortalPlatformId() == PlatformCode.FC_PLATFORM_NETEASE) {
			return UserSession.instance().isNetEaseHasExitView();
		}
		return false;
	}
	
	/**
	 * 是否支持注销功能
	 * @return 是否支持注销功能
	 */
	public static boolean hasLogout() {
		// Same platform gate as hasExitView: false for any portal platform other than 15.
		if (UserSession.instance().getPortalPlatformId() == PlatformCode.FC_PLATFORM_NETEASE) {
			return UserSession.instance().isNetEaseHasLogout();
		}
		return false;
	}
	
	/**
	 * 是否支持会员中心功能
	 * @return 是否支持会员中心功能
	 */
	public static boolean hasMemberCenter() {
		// Same platform gate: false unless the portal platform id is 15.
		if (UserSession.instance().getPortalPlatformId() == PlatformCode.FC_PLATFORM_NETEASE) {
			return UserSession.instance().isNetEaseHasMemberCenter();
		}
		return false;
	}
	
	/* 初始化 */
	public static void init(final Activity activity, final int orientation, String jsonExt, final FCCallback callback) {
		if (isInit) {
			// A repeat call reports success at once through the already stored eventCallback; this
			// call's callback argument is not stored.
			callback(activity, ErrorCode.FC_INIT_SUCCESS, "");
		}
		else {
			activity.runOnUiThread(new Runnable() {			
				@Override
				public void run() {				
					try {
						
						// Registered first so that buildConnection, the last step, has a listener
						// for its result; only onSuccess sets isInit.
						InitEvent.add(new InitEvent.InitListener() {
							@Override
							public void onError(String desc) {
								JSONObject resultObject = new JSONObject();
								JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, desc);
								callback(activity, ErrorCode.FC_INIT_ERROR, resultObject.toString());
							}

							@Override
							public void onSuccess() {
								isInit = true;
								callback(activity, ErrorCode.FC_INIT_SUCCESS, "");
							}
							
						});
						// Stored before buildConnection so results raised during connection setup
						// reach the game; the next statement maps any orientation other than 0 or
						// 1, for example 2, to PORTRAIT (1).
						eventCallback = callback;
						// 非法方向按竖屏处理
						screenOrientation = (orientation == ParamKey.FC_SCREEN_ORIENTATION_PORTRAIT || orientation == ParamKey.FC_SCREEN_ORIENTATION_LANDSCAPE)
								? orientation : ParamKey.FC_SCREEN_ORIENTATION_PORTRAIT;
						CommonData.init(activity);
						// The logout and bind listeners registered here report FC_LOGOUT_* and
						// FC_BIND_SUCCESS (with userId) through callback, independent of any
						// logout() or bind() call from the game.
						LogoutEvent.add(new LogoutEvent.LogoutListener() {
							@Override
							public void onError(String desc) {
								JSONObject resultObject = new JSONObject();
								JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, desc);
								callback(activity, ErrorCode.FC_LOGOUT_ERROR, resultObject.toString());
							}
	
							@Override
							public void onSuccess() {
								callback(activity, ErrorCode.FC_LOGOUT_SUCCESS, "");
								
							}
							
						});
						BindEvent.add(new BindEvent.BindListener() {
							@Override
							public void onBindSuccess(String userId) {
								JSONObject resultObject = new JSONObject();
								JSONUtils.put(resultObject, ParamKey.FC_USER_ID, userId);
								callback(activity, ErrorCode.FC_BIND_SUCCESS, resultObject.toString());
							}
							
						});
						// Runs last, after every listener is in place; it fills the account and
						// pay connection lists that the other methods read.
						ConnectionManager.buildConnection(activity);
					} catch (Exception e) {
						// Any exception becomes FC_INIT_ERROR and leaves isInit false.
						e.printStackTrace();
						JSONObject resultObject = new JSONObject();
						JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, "FCManager init error with exception");
						callback(activity, ErrorCode.FC_INIT_ERROR, resultObject.toString());
					}
				}
			});
		}
	}
	
	public static void logEvent(final Activity activity, final String eventId, final String eventValue, String jsonExt) {
		// Forwarded directly on the caller's thread with no init check; jsonExt is ignored.
		ConnectionManager.logEvent(activity, eventId, eventValue);
	}

	/**
	 * 登录
	 * @param activity Activity
	 * @param jsonExt 扩展参数
	 */
    public static void login(final Activity activity, String jsonExt) {
		if (preCheck(activity, ErrorCode.FC_LOGIN_ERROR)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				try {
					// On cancel or error the active account connection is cleared, so the getters
					// return their defaults and exit reports immediate success until the next
					// successful login.
					LoginEvent.add(new LoginEvent.LoginListener() {
						@Override
						public void onCancle() {
							ConnectionManager.mAccountConnection = null;
							callback(activity, ErrorCode.FC_LOGIN_CANCEL, "");
						}

						@Override
						public void onError(String desc) {
							ConnectionManager.mAccountConnection = null;
							JSONObject resultObject = new JSONObject();
							JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, desc);
							callback(activity, ErrorCode.FC_LOGIN_ERROR, resultObject.toString());
						}

						@Override
						public void onSuccess(LoginInfo loginInfo) {
							// The success payload is read from UserSession rather than from the
							// loginInfo argument and carries the userId, token and NetEaseUsername
							// keys.
							final String userId = UserSession.instance().getUserId();
							final String userToken = UserSession.instance().getToken();
							JSONObject resultObject = new JSONObject();
							JSONUtils.put(resultObject, ParamKey.FC_USER_ID, userId);
							JSONUtils.put(resultObject, ParamKey.FC_TOKEN, userToken);
							JSONUtils.put(resultObject, ParamKey.FC_NETEASE_USERNAME, UserSession.instance().getNetEaseUsername());
							callback(activity, ErrorCode.FC_LOGIN_SUCCESS, resultObject.toString());
						}						
					});
					// Login always uses the first account connection and makes it the active one
					// before calling login on it.
					ConnectionManager.mAccountConnection = ConnectionManager.mAccountConnectionList.get(0);
					ConnectionManager.mAccountConnection.login(activity);
				} catch (Exception e) {
					// Any exception, including one from the connection's login, is reported as
					// FC_LOGIN_ERROR with its message.
					e.printStackTrace();
					JSONObject resultObject = new JSONObject();
					JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, "FCManager login error with exception : " + e.getMessage());
					callback(activity, ErrorCode.FC_LOGIN_ERROR, resultObject.toString());
				}				
			}});
		}
	}

    /**
	 * 注销
	 * @param activity Activity
	 * @param jsonExt 扩展参数
	 */
	public static void logout(final Activity activity, String jsonExt) {
		if (preCheck(activity, ErrorCode.FC_LOGOUT_ERROR)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						LogoutEvent.add(new LogoutEvent.LogoutListener() {
							@Override
							public void onError(String desc) {
								JSONObject resultObject = new JSONObject();
								JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, desc);
								callback(activity, ErrorCode.FC_LOGOUT_ERROR, resultObject.toString());
							}
	
							@Override
							public void onSuccess() {
								callback(activity, ErrorCode.FC_LOGOUT_SUCCESS, "");
								
							}
							
						});
						
						// Any exception from this call is reported as FC_LOGOUT_ERROR with its
						// message.
						ConnectionManager.mAccountConnection.logout(activity);
					} catch (Exception e) {
						e.printStackTrace();
						JSONObject resultObject = new JSONObject();
						JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, "FCManager logout error with exception : " + e.getMessage());
						callback(activity, ErrorCode.FC_LOGOUT_ERROR, resultObject.toString());
					}					
				}
			});
		}
	}
	
	/**
	 * 会员中心
	 * @param activity Activity
	 * @param jsonExt 扩展参数
	 */
	public static void memberCenter(final Activity activity, String jsonExt) {
		// Before init this only logs, and no callback is sent.
		if (!isInit) {
			Log.e(TAG, "call init first");
		}
		else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Does nothing without an active account connection; exceptions are only
						// printed.
						if (ConnectionManager.mAccountConnection != null) {
							ConnectionManager.mAccountConnection.memberCenter(activity);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}			
			});
		}
	}
	
	/**
	 * 是否需要绑定
	 * @param jsonExt 扩展参数
	 * @return 是否需要绑定
	 */
	public static boolean needBind(String jsonExt) {
		try {
			// false when no account connection is active or when the query throws.
			if (ConnectionManager.mAccountConnection != null) {
				return ConnectionManager.mAccountConnection.needBind();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 充值时，是否需要显示商品列表
	 * @param jsonExt 扩展参数
	 * @return 是否需要显示商品列表
	 */
	public static boolean needShowProductList(String jsonExt) {
		try {
			// Defaults to true when no pay connection can be chosen or when the query throws.
			return getSpecifyPayConnection(jsonExt).needShowProductList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * 游戏透传Activity的onActivityResult回调
	 * @param activity Activity
	 * @param requestCode RequestCode
	 * @param resultCode ResultCode
	 * @param data Activity回调的数据
	 */
	public static void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		// The lifecycle forwards are posted to the UI thread, skip the init check and only print
		// exceptions; the other on* forwards except onRoleInfoLoaded follow the same pattern.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ConnectionManager.onActivityResult(activity, requestCode, resultCode, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
					
			}			
		});
	}
	
	/**
	 * 游戏透传Activity的onConfigurationChanged回调
	 * @param activity Activity
	 * @param newConfig 回调的数据
	 */
	public static void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ConnectionManager.onConfigurationChanged(activity, newConfig);
				} catch (Exception e) {
					e.printStackTrace();
				}
					
			}			
		});
	}
	/**
	 * 游戏透传Activity的onDestroy回调
	 * @param activity Activity
	 */
	public static void onDestroy(final Activity activity) {
		// Pending orders are persisted synchronously on the calling thread, before the posted
		// ConnectionManager.onDestroy runs.
		PayManager.instance(activity).persistOrder();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ConnectionManager.onDestroy(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
					
			}			
		});
	}
	
	/**
	 * 游戏透传Activity的onPause回调
	 * @param activity Activity
	 */
	public static void onPause(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ConnectionManager.onPause(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
					
			}			
		});
	}
	
	/**
	 * 游戏透传Activity的onRestart回调
	 * @param activity Activity
	 */
	public static void onRestart(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ConnectionManager.onRestart(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
					
			}			
		});
	}
	
	/**
	 * 游戏透传Activity的onResume回调
	 * @param activity Activity
	 */
	public static void onResume(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ConnectionManager.onResume(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
					
			}			
		});
	}
	
	/**
	 * 上传玩家角色相关信息
	 * @param roleInfo 登录角色信息，包含角色ID、角色名称、服务器ID、服务器名称、角色等级、VIP等级
	 * @param jsonExt 扩展参数
	 */
    public static void onRoleInfoLoaded(RoleInfo roleInfo, String jsonExt) {
    	// Merges into the stored RoleInfo: only non-empty strings and levels of 0 or more
    	// overwrite. Example: roleLevel -1 with roleName "A" updates the name and keeps the stored
    	// level. roleInfo is dereferenced, so it must not be null.
    	RoleInfo ri = UserSession.instance().getRoleInfo();
    	if (!StringUtils.isEmpty(roleInfo.getRoleId())) 
    		ri.setRoleId(roleInfo.getRoleId());
    	if (!StringUtils.isEmpty(roleInfo.getRoleName())) 
    		ri.setRoleName(roleInfo.getRoleName());
    	if (!StringUtils.isEmpty(roleInfo.getServerId())) 
    		ri.setServerId(roleInfo.getServerId());
    	if (!StringUtils.isEmpty(roleInfo.getServerName()))
    		ri.setServerName(roleInfo.getServerName());
    	if (roleInfo.getRoleLevel() >= 0) 
    		ri.setRoleLevel(roleInfo.getRoleLevel());
    	if (roleInfo.getVipLevel() >= 0) 
    		ri.setVipLevel(roleInfo.getVipLevel());
    	
    	// The merged object is written back and forwarded, with no init check and no callback.
    	UserSession.instance().setRoleInfo(ri);
    	ConnectionManager.onRoleInfoLoaded(ri);
    }
	
	/**
	 * 游戏透传Activity的onSaveInstanceState回调
	 * @param activity Activity
	 * @param outState outState
	 */
	public static void onSaveInstanceState(final Activity activity, final Bundle outState) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ConnectionManager.onSaveInstanceState(activity, outState);
				} catch (Exception e) {
					e.printStackTrace();
				}
					
			}			
		});
	}
	
	/**
	 * 游戏透传Activity的onStart回调
	 * @param activity Activity
	 */
	public static void onStart(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ConnectionManager.onStart(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
					
			}			
		});
	}
	
	/**
	 * 游戏透传Activity的onStop回调
	 * @param activity Activity
	 */
	public static void onStop(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ConnectionManager.onStop(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
					
			}			
		});
	}

	/**
	 * 充值
	 * @param activity Activity
	 * @param payInfo 充值订单信息
	 * @param jsonExt 扩展参数：可指定具体充值渠道
	 */
	public static void pay(final Activity activity, final PayInfo payInfo, final String jsonExt) {
		// Before init the error payload carries the game order number alongside errDesc; payInfo
		// is dereferenced, so it must not be null.
		if (!isInit) {
			JSONObject resultObject = new JSONObject();
			JSONUtils.put(resultObject, ParamKey.FC_ORDERNO, payInfo.getGameOrderNO());
			JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, "call init first");
			callback(activity, ErrorCode.FC_PAY_ERROR, resultObject.toString());
		}
		else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				try {
					// An empty pay connection list is reported as FC_PAY_ERROR.
					if (ConnectionManager.mPayConnectionList.size() > 0) {
						String currency = "";
						// currency comes from jsonExt's "currency" key and is empty otherwise.
						if (!StringUtils.isEmpty(jsonExt)) {
							JSONObject extObject = JSONUtils.build(jsonExt);
							currency = StringUtils.isEmpty(JSONUtils.getString(extObject, ParamKey.FC_CURRENCY)) ? "" : JSONUtils.getString(extObject, ParamKey.FC_CURRENCY);
						}
						// Copied into a final local so the anonymous listener can capture it.
						final String currencyType = currency;
						PayEvent.add(new PayEvent.PayListener() {
							@Override
							public void onCancle(String orderNO) {
								JSONObject resultObject = new JSONObject();
								JSONUtils.put(resultObject, ParamKey.FC_ORDERNO, orderNO);							
								callback(activity, ErrorCode.FC_PAY_CANCEL, resultObject.toString());
								
							}

							@Override
							public void onError(String orderNO, String desc) {
								JSONObject resultObject = new JSONObject();
								JSONUtils.put(resultObject, ParamKey.FC_ORDERNO, orderNO);
								JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, desc);							
								callback(activity, ErrorCode.FC_PAY_ERROR, resultObject.toString());
								
							}

							@Override
							public void onSuccess(String orderNO, String sdkOrderNO) {
								// Success statistics use the values from the original PayInfo,
								// while the JSON reports the orderNO and sdkOrderNO supplied by
								// the event.
								ConnectionManager.onChargeSuccess(payInfo.getGameOrderNO(), payInfo.getProductId(), payInfo.getPrice(), currencyType, payInfo.getAmount());
								JSONObject resultObject = new JSONObject();
								JSONUtils.put(resultObject, ParamKey.FC_ORDERNO, orderNO);
								JSONUtils.put(resultObject, ParamKey.FC_SDK_ORDERNO, sdkOrderNO);	
								callback(activity, ErrorCode.FC_PAY_SUCCESS, resultObject.toString());
								
							}
							
						});
						PlatformConnection payConnection = getSpecifyPayConnection(jsonExt);
						payConnection.pay(activity, payInfo);
						
						// Recorded only after pay() returns, so a throw from pay skips this and is
						// reported as FC_PAY_ERROR.
						ConnectionManager.onChargeRequest(payInfo.getGameOrderNO(), payInfo.getProductId(), payInfo.getPrice(), currency, payInfo.getAmount());
					}
					else {
						JSONObject resultObject = new JSONObject();
						JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, "FCManager no pay connection been found.");
						callback(activity, ErrorCode.FC_PAY_ERROR, resultObject.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
					JSONObject resultObject = new JSONObject();
					JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, "FCManager pay error with exception : " + e.getMessage());
					callback(activity, ErrorCode.FC_PAY_ERROR, resultObject.toString());
				}	
			}});
		}
	}
	
	/**
	 * Before init, returns false and reports retCode with errDesc "call init first". Since
	 * eventCallback is set only by init, that report is dropped unless init has already been
	 * called.
	 */
	private static boolean preCheck(final Activity activity, final int retCode) {
		boolean isPass = true;
		if (!isInit) {
			JSONObject resultObject = new JSONObject();
			JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, "call init first");
			callback(activity, retCode, resultObject.toString());
			isPass = false;
		}			
		return isPass;
	}
	
	/**
	 * 游戏透传GLSurfaceView或GLSurfaceView.onCreateGLContext的回调GLSurfaceView
	 * @param surfaceView 传入的surfaceView
	 */
	public static void setGLView(GLSurfaceView surfaceView) {
		// Runs on the caller's thread and is ignored without an active account connection.
		try {
			if (ConnectionManager.mAccountConnection != null) {
				ConnectionManager.mAccountConnection.setGLView(surfaceView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 游戏透传Activity首次onCreate时的保存数据
	 * @param bundle 传入的bundle
	 */
    public static void setOnCreateInstanceState(Bundle bundle) {
    	// A null bundle is ignored, keeping whatever UserSession already holds.
    	if (bundle != null)
    		UserSession.instance().setOnCreateInstanceState(bundle);
    }
	
	/**
	 * 设置Server调试模式
	 * @param flag 是否调试模式
	 */
	public static void setServerSandbox(boolean flag) {
		// Only stored in UserSession; no init is needed.
		UserSession.instance().setServerSandbox(flag);
	}
	
	/**
	 * 分享（需填写ShareInfo）
	 * @param activity Activity
	 * @param shareInfo 分享消息
	 * @param jsonExt 扩展参数
	 */
	public static void share(final Activity activity, final FCShareInfo shareInfo, final String jsonExt) {
		if (preCheck(activity, ErrorCode.FC_SHARE_ERROR)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						ShareEvent.add(new ShareEvent.ShareListener() {
							@Override
							public void onError(String desc) {
								JSONObject resultObject = new JSONObject();
								JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, desc);						
								callback(activity, ErrorCode.FC_SHARE_ERROR, resultObject.toString());							
							}	
							@Override
							public void onSuccess() {						
								callback(activity, ErrorCode.FC_SHARE_SUCCESS, "");								
							}							
						});
						// This picks from the account connections: the one
						// matching "connection" in jsonExt, else the current account connection.
						PlatformConnection shareConnection = null;
						if (!StringUtils.isEmpty(jsonExt)) {
							JSONObject extObject = JSONUtils.build(jsonExt);
							int specifyPlatformId = JSONUtils.getInt(extObject, "connection");					
							for (PlatformConnection c : ConnectionManager.mAccountConnectionList) {
								if (c.getId() == specifyPlatformId) {
									shareConnection = c;
									break;
								}
							}
						}
						if (shareConnection == null && ConnectionManager.mAccountConnection != null) {
							shareConnection = ConnectionManager.mAccountConnection;
						}
						
						// With neither a matching id nor an active account connection,
						// shareConnection is null here, and the resulting exception is reported as
						// FC_SHARE_ERROR.
						shareConnection.share(activity, shareInfo);
					} catch (Exception e) {
						e.printStackTrace();
						JSONObject resultObject = new JSONObject();
						JSONUtils.put(resultObject, ParamKey.FC_ERR_DESC, "FCManager share error with exception : " + e.getMessage());
						callback(activity, ErrorCode.FC_SHARE_ERROR, resultObject.toString());
					}
				}
			});
		}
	}
	

    /**
	 * 展示广告
	 * @param activity Activity
	 * @param adType 广告类型
	 */
	public static void showAd(final Activity activity, final String adType) {
		// No init check; without an active account connection the request is dropped and no
		// callback is sent.
		if (ConnectionManager.mAccountConnection != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				ConnectionManager.mAccountConnection.showAd(activity, adType);
			}});
		}
	}
	
	/**
	 * Called directly on the caller's thread, not posted to the UI thread.
	 */
	public static void showFAQs(final Activity activity) {
		if (ConnectionManager.mAccountConnection != null) {
			ConnectionManager.mAccountConnection.showFAQs(activity);
		}
	}

// 统计 
	public static void trackCreateCharacter(final Activity activity) {
		// The tracking calls forward straight to ConnectionManager with no init check and no
		// thread switch.
		ConnectionManager.trackCreateCharacter(activity);
	}
	
	public static void trackEnterZone(final Activity activity, String zoneName, int zoneId, boolean isCreateNewZone) {
		ConnectionManager.trackEnterZone(activity, zoneName, zoneId, isCreateNewZone);		
	}
	
	public static void trackTutorialComplete(final Activity activity) {
		ConnectionManager.trackTutorialComplete(activity);		
	}
	
	public static void trackTutorialStart(final Activity activity) {
		ConnectionManager.trackTutorialStart(activity);	
	}
	
	/**
	 * code is an ErrorCode value; msg is either empty or a JSON object string keyed by ParamKey
	 * constants.
	 */
	public interface FCCallback {
		void onFinish(int code, String msg);
	}
	
}
