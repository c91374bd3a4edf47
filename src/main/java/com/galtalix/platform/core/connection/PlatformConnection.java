/*
 * Base adapter for a login and payment platform, with defaults that let the game run when no
 * platform is present. init succeeds at once, login and pay fail through LoginEvent and PayEvent,
 * logout and exit succeed, and the lifecycle and ad hooks only log or return empty values.
 * loginVerify is the shared step that follows a platform login: it checks the credentials with the
 * web API on a worker thread, stores the reply in the UserSession singleton and then calls back.
 * getSdkParams and buildPushInfo depend on state set beforehand, the id from setId and the role
 * held by UserSession.
 */
package com.galtalix.platform.core.connection;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.galtalix.platform.core.event.ExitEvent;
import com.galtalix.platform.core.event.LoginEvent;
import com.galtalix.platform.core.event.LogoutEvent;
import com.galtalix.platform.core.event.PayEvent;
import com.galtalix.platform.core.pay.PayInfo;
import com.galtalix.platform.core.share.FCShareInfo;
import com.galtalix.platform.core.user.LoginInfo;
import com.galtalix.platform.core.user.RoleInfo;
import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.core.utils.AndroidUtils;
import com.galtalix.platform.core.utils.CommonData;
import com.galtalix.platform.core.utils.FCThread;
import com.galtalix.platform.core.utils.JSONUtils;
import com.galtalix.platform.core.utils.StringUtils;
import com.galtalix.platform.core.web.WebApiImpl;

import org.json.JSONObject;

public class PlatformConnection {
	
	public static final String TAG = "PlatformConnection";
	
	public interface ConnInitCallback {
		void onSuccess();
		void onError(String errMsg);
	}
	
	public interface LoginVerifyCallback {
		void onSuccess(LoginInfo loginInfo);
		void onCancle();
		void onError(String errMsg);
	}
	
	public int weight = 0;
	
	/**
	 * Stays -1 until setId is called, and getSdkParams builds its config keys from it, so reading
	 * params before setId looks up keys such as "-1.p0".
	 */
	protected int id = -1;
	
	/**
	 * The default calls onSuccess synchronously before init returns, and never calls onError.
	 */
	public void init(Activity activity, final ConnInitCallback callback) {
		callback.onSuccess();
	}
	
	public boolean needBind(){
		return false;
	}
	
	public boolean needShowProductList(){
		return true;
	}

	/**
	 * The callback runs on the worker thread, not on the caller's thread. On success or failure
	 * the progress dialog is closed before the callback fires.
	 */
	protected void loginVerify(final Activity activity, final String sdkAppId,
			final String sdkUserId, final String sdkAccessToken, final String sdkUsername, final String sdkExtra, 
			final int platformId, final String ext, final LoginVerifyCallback callback) {
		
		FCThread thread = new FCThread() {
			
			@Override
			public void run() {
				try {
					
					JSONObject jresult = WebApiImpl.instance().loginVerify(sdkAppId,
							sdkUserId, sdkAccessToken, ext, platformId);
					
					// This check happens after the network call returns: if the thread reports
					// isDestory, the caller gets onCancle and the session is left unchanged.
					if(isDestory()) {
						callback.onCancle();
						return;
					}
					
					String userId = JSONUtils.getString(jresult, "username");
					String token = JSONUtils.getString(jresult, "token");
					int aid = JSONUtils.getInt(jresult, "channel");
					String message = JSONUtils.getString(jresult, "message");
					String returnExt = JSONUtils.getString(jresult, "ext");
					int isNew = JSONUtils.getInt(jresult, "isNew");
					
					UserSession.instance().setUserId(userId);
					UserSession.instance().setToken(token);
					// A non-empty value from the caller wins, and the reply only fills in empty
					// ones. For example, an empty sdkUserId with a reply whose sdkUserId is "u1"
					// stores "u1".
					UserSession.instance().setSdkUserId(StringUtils.isEmpty(sdkUserId)? JSONUtils.getString(jresult, "sdkUserId") : sdkUserId);
					UserSession.instance().setSdkAccessToken(StringUtils.isEmpty(sdkAccessToken)? JSONUtils.getString(jresult, "sdkAccessToken") : sdkAccessToken);
					UserSession.instance().setSdkUsername(StringUtils.isEmpty(sdkUsername) ? JSONUtils.getString(jresult, "sdkUsername") : sdkUsername);
					UserSession.instance().setPortalPlatformId(platformId);
					
					// The channel is stored only when it is positive, so a reply with 0 leaves the
					// session's aid as earlier calls set it.
					if (aid > 0){
						UserSession.instance().setNetEaseAid(aid);
					}
					
					AndroidUtils.instance().closeProgress(activity);
					
					LoginInfo loginInfo = new LoginInfo();
					loginInfo.setMessage(message);
					loginInfo.setExt(returnExt);
					// Only an isNew of exactly 1 marks a new account; 0, 2 or any other value
					// counts as an existing one.
					loginInfo.setNew(isNew == 1);
					
					callback.onSuccess(loginInfo);
					
				} catch(Throwable e) {
					e.printStackTrace();
					AndroidUtils.instance().closeProgress(activity);
					callback.onError("login verify error");
				}
			}
		};
		
		AndroidUtils.instance().showProgress(activity, "", "", false, false, thread);
		thread.start();
	}
	
	/**
	 * The default login fails at once, so the current login listener receives onError with this
	 * text.
	 */
	public void login(final Activity activity) {
		LoginEvent.onLoginError("PlatformConnection not support");
	}
	
	/**
	 * The default pay fails at once, and because PayEvent clears after dispatch, this also drops
	 * every registered pay listener.
	 */
	public void pay(final Activity activity, final PayInfo payInfo) {
		PayEvent.onPayError(payInfo.getGameOrderNO(), "PlatformConnection not support");
	}
	
	public void bind(final Activity activity){
		Log.e(TAG, "PlatformConnection not support");
	}
	
	public void logout(final Activity activity) {
		LogoutEvent.onLogoutSuccess();
	}
	
	/**
	 * The default exit succeeds at once, after which ExitEvent empties its listener list.
	 */
	public void exit(final Activity activity) {
		ExitEvent.onExitSuccess();
	}
	
	public void memberCenter(final Activity activity){
		Log.e(TAG, "PlatformConnection not support");
	}
	
	public void share(final Activity activity, final FCShareInfo shareInfo){
		Log.e(TAG, "PlatformConnection not support");
	}
	
	public void onPause(final Activity activity) {
		Log.d(TAG, activity + " onPause");
	}
	
	public void onResume(final Activity activity) {
		Log.d(TAG, activity + " onResume");
	}
	
	public void onRestart(final Activity activity) {
		Log.d(TAG, activity + " onRestart");
	}
	
	public void onDestroy(final Activity activity) {
		Log.d(TAG, activity + " onDestroy");
	}
	
	public void onSaveInstanceState(final Activity activity, final Bundle outState) {
		Log.d(TAG, activity + " onSaveInstanceState");
	}
	
	public void onStart(final Activity activity) {
		Log.d(TAG, activity + " onStart");
	}
	
	public void onStop(final Activity activity) {
		Log.d(TAG, activity + " onStop");
	}
	
	public void onConfigurationChanged(final Activity activity, final Configuration config) {
		Log.d(TAG, activity + " onConfigurationChanged");
	}

	public void setGLView(final GLSurfaceView glView) {
		
	}
	
	public void showFAQs(final Activity activity) {
		Log.d(TAG, activity + " showFAQs");
	}
	
	public void showAd(final Activity activity, final String adPosition) {
		Log.d(TAG, activity + " showAd");
	}
	
	public String getAdRewardName(final Activity activity, final String adPosition) {
		Log.d(TAG, activity + " getAdRewardName");
		return "";
	}
	
	public int getAdRewardAmount(final Activity activity, final String adPosition) {
		Log.d(TAG, activity + " getAdRewardAmount");
		return 0;
	}
	
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    Log.d(TAG, activity + " onActivityResult");
  }

	public void trackTutorialStart(final Activity activity){}
	
	public void trackTutorialComplete(final Activity activity){}
	
	public void trackCreateCharacter(final Activity activity){}
	
	public void trackEnterZone(final Activity activity, final String zoneName, final int zoneId, final boolean isCreateNewZone){}

	public void onRoleInfoLoaded(RoleInfo roleInfo){}
  
	/**
	 * 按配置读取 $(id).p0 ~ $(id).p(num-1) 共 num 个平台参数。
	 *
	 * @param num 需要取得的参数数量
	 * @return 参数数组，未配置的项为 null
	 */
	protected final String[] getSdkParams(int num) {
		
		// There is one slot per index, read from configProps under the key id + ".p" + i. For
		// example, id 7 and num 2 read "7.p0" and "7.p1". An absent key leaves null, num 0 gives
		// an empty array, and a negative num throws NegativeArraySizeException.
		String[] params = new String[num];
		
		for(int i = 0; i < num; i++)
			params[i] = CommonData.configProps.getProperty(id + ".p" + i);
		
		return params;
	}

	public int getId() {
		
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	protected String buildPushInfo(final String gameOrderNO){
		JSONObject jpushInfo = new JSONObject();
	      
		JSONUtils.put(jpushInfo, "gameOrderNO", gameOrderNO);
		// This needs a role already stored in UserSession, because its server id is read without
		// any check. The result looks like {"gameOrderNO":"A1","serverId":…}.
		JSONUtils.put(jpushInfo, "serverId", UserSession.instance().getRoleInfo().getServerId());
		return jpushInfo.toString();
	}
	
}
