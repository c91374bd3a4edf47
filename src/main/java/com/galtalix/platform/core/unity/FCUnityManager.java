/*
 * Gives Unity scripts static entry points that forward to FCManager, supplying
 * UnityPlayer.currentActivity wherever an activity is needed. It also turns flat arguments into
 * RoleInfo, PayInfo and FCShareInfo objects. init records which Unity object and method receive
 * results, and UnityPlayerNativeActivity reads those two fields to send FCManager callbacks back
 * to Unity.
 */
package com.galtalix.platform.core.unity;

import com.galtalix.platform.core.ErrorCode;
import com.galtalix.platform.core.FCManager;
import com.galtalix.platform.core.ParamKey;
import com.galtalix.platform.core.pay.PayInfo;
import com.galtalix.platform.core.share.FCShareInfo;
import com.galtalix.platform.core.user.RoleInfo;
import com.galtalix.platform.core.utils.JSONUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class FCUnityManager
{
	/**
	 * Both stay null until init runs; until then UnityPlayerNativeActivity drops every FCManager
	 * result other than init success and init error.
	 */
	static String mFinishMethod = null;
	static String mGameObject  = null;
	/**
	 * Passes callbackId straight to FCManager, along with whatever activity Unity currently
	 * reports as its own.
	 */
	public static void bind( String callbackId)
	{
		FCManager.bind( UnityPlayer.currentActivity, callbackId);
	}

	public static void exit( String callbackId)
	{
		FCManager.exit( UnityPlayer.currentActivity, callbackId);
	}

	/**
	 * Returns FCManager's value synchronously, so Unity gets it as the call's return value rather
	 * than through a message.
	 */
	public static int getAdRewardAmount( String adPosition)
	{
		return FCManager.getAdRewardAmount( UnityPlayer.currentActivity, adPosition);
	}

	public static String getAdRewardName( String adPosition)
	{
		return FCManager.getAdRewardName( UnityPlayer.currentActivity, adPosition);
	}

	public static int getLoginedPlatformId( String callbackId)
	{
		return FCManager.getLoginedPlatformId( callbackId);
	}

	public static String getNetEaseAppChannel( String callbackId)
	{
		return FCManager.getNetEaseAppChannel( callbackId);
	}

	public static String getNetEaseChannel( String callbackId)
	{
		return FCManager.getNetEaseChannel( callbackId);
	}

	public static String getNetEasePlatform( String callbackId)
	{
		return FCManager.getNetEasePlatform( callbackId);
	}

	public static String getNetEaseUsername( String callbackId)
	{
		return FCManager.getNetEaseUsername( callbackId);
	}

	/**
	 * These has* checks take no arguments and return FCManager's answer directly.
	 */
	public static boolean hasExitView()
	{
		return FCManager.hasExitView();
	}

	public static boolean hasLogout()
	{
		return FCManager.hasLogout();
	}

	public static boolean hasMemberCenter()
	{
		return FCManager.hasMemberCenter();
	}

	/**
	 * Only stores the routing names and at once replies to that object and method with
	 * FC_INIT_SUCCESS; FCManager itself is initialised in UnityPlayerNativeActivity.onCreate.
	 */
	public static void init( String gameObject,String finishMethod, int coreId, String callbackId)
	{
		mGameObject = gameObject;
		mFinishMethod = finishMethod;
		JSONObject msg = new JSONObject();
		JSONUtils.put(msg, ParamKey.FC_ERROR_CODE, ErrorCode.FC_INIT_SUCCESS);
		// The message is a JSON object whose only key is ParamKey.FC_ERROR_CODE.
		UnityPlayer.UnitySendMessage(FCUnityManager.mGameObject, FCUnityManager.mFinishMethod, msg.toString());
	}

	public static void logEvent( String eventId, String eventValue, String callbackId)
	{
		FCManager.logEvent( UnityPlayer.currentActivity, eventId, eventValue, callbackId);
	}

	public static void login( String callbackId)
	{
		FCManager.login( UnityPlayer.currentActivity, callbackId);
	}

	public static void logout( String callbackId)
	{
		FCManager.logout( UnityPlayer.currentActivity, callbackId);
	}

	public static void memberCenter( String callbackId)
	{
		FCManager.memberCenter( UnityPlayer.currentActivity, callbackId);
	}

	public static boolean needBind( String callbackId)
	{
		return FCManager.needBind( callbackId);
	}

	public static boolean needShowProductList( String callbackId)
	{
		return FCManager.needShowProductList( callbackId);
	}

	/**
	 * Builds a fresh RoleInfo from the six values on each call and hands it to FCManager.
	 */
	public static void onRoleInfoLoaded( String roleId, String roleName, int roleLevel, int vipLevel, String serverId, String serverName, String callbackId)
	{
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setRoleId( roleId);
		roleInfo.setRoleName( roleName);
		roleInfo.setRoleLevel( roleLevel);
		roleInfo.setVipLevel( vipLevel);
		roleInfo.setServerId( serverId);
		roleInfo.setServerName( serverName);
		FCManager.onRoleInfoLoaded( roleInfo, callbackId);
	}

	/**
	 * Only the fields set here reach FCManager. The unit name and SDK order number stay null.
	 */
	public static void pay( String gameOrderNO, String productId, String productName, String productDesc, double price, int amount, String callbackId)
	{
		// Price and amount are copied as given, with no rounding or range check here.
		PayInfo payInfo = new PayInfo();
		payInfo.setGameOrderNO( gameOrderNO);
		payInfo.setProductId( productId);
		payInfo.setProductName( productName);
		payInfo.setProductDesc( productDesc);
		payInfo.setPrice( price);
		payInfo.setAmount( amount);
		FCManager.pay( UnityPlayer.currentActivity, payInfo, callbackId);
	}

	/**
	 * url becomes the share link and imagePath the image, both passed as plain strings.
	 */
	public static void share( String title, String text, String url, String imagePath, String callbackId)
	{
		FCShareInfo shareInfo = new FCShareInfo();
		shareInfo.setTitle( title);
		shareInfo.setText( text);
		shareInfo.setLink( url);
		shareInfo.setImage( imagePath);
		FCManager.share( UnityPlayer.currentActivity, shareInfo, callbackId);
	}

	public static void showAd( String adPosition)
	{
		FCManager.showAd( UnityPlayer.currentActivity, adPosition);
	}

	public static void showFAQs()
	{
		FCManager.showFAQs( UnityPlayer.currentActivity);
	}

	/**
	 * The track methods take no callbackId and return nothing, so Unity gets no reply from them
	 * here.
	 */
	public static void trackCreateCharacter()
	{
		FCManager.trackCreateCharacter( UnityPlayer.currentActivity);
	}

	public static void trackEnterZone( String zoneName, int zoneId, boolean isCreate)
	{
		FCManager.trackEnterZone( UnityPlayer.currentActivity, zoneName, zoneId, isCreate);
	}

	public static void trackTutorialComplete()
	{
		FCManager.trackTutorialComplete( UnityPlayer.currentActivity);
	}

	public static void trackTutorialStart()
	{
		FCManager.trackTutorialStart( UnityPlayer.currentActivity);
	}
}
