/*
 * Declares the client's calls to the game server: login verification, recharge order creation and
 * in-app order requests. Each call returns the parsed JSON reply or throws ServiceException. It
 * also holds the parameter and reply key names that requests and replies share.
 */
package com.galtalix.platform.core.web;

import com.galtalix.platform.core.pay.PayInfo;

import org.json.JSONObject;

public interface WebApi {
	/**
	 * A reply counts as successful only when its "code" field equals this value; WebApiImpl turns
	 * any other code into a ServiceException.
	 */
	public static final int RETURN_CODE_OK = 0;
	
	public static final String MESSAGE = "message";
	
	/**
	 * Reply keys for the status code and the error text; RETURN_MESSAGE shares the value "message"
	 * with MESSAGE.
	 */
	public static final String RETURN_CODE = "code";
	public static final String RETURN_MESSAGE = "message";
	public static final String NETEASE_CHANNEL = "neteaseChannel";
	public static final String NETEASE_APPCHANNEL = "neteaseAppChannel";
	public static final String NETEASE_PLATFORM = "neteasePlatform";
	public static final String NETEASE_AID = "neteaseAid";

	public static final String SDK_USER_ID = "sdkUserId";
	public static final String SDK_NICK_NAME = "sdkNickname";
	public static final String TOKEN = "token";
	public static final String CHANNEL_ID = "channelId";

	public static final String ORDER_NO = "orderNO";
	public static final String SDK_ORDER_NO = "sdkOrderNO";

	public static final String SDK_VERSION = "sdkVersion";
	public static final String MODE = "mode";
	public static final String SANDBOX = "sandbox";
	public static final String PLATFORM = "platform";
	public static final String APP_ID = "appId";

	public static final String GAME_ORDER_NO = "gameOrderNO";
	public static final String PRODUCT_ID = "productId";
	public static final String PRODUCT_NAME = "productName";
	public static final String PRODUCT_NUM = "productNum";
	public static final String PRICE = "price";
	public static final String AMOUNT = "amount";
	public static final String SERVER_ID = "serverId";
	public static final String TIME = "time";
	public static final String ROLE_ID = "roleId";
	public static final String ROLE_NAME = "roleName";

	public static final String SDK_USER_NAME = "sdkUsername";
	public static final String SDK_ACCESS_TOKEN = "sdkAccessToken";
	public static final String SDK_APP_ID = "sdkAppId";
	public static final String CHANNEL_EXT = "channel";

	public static final String IS_NEW = "isNew";
	public static final String USER_ID = "userId";
	public static final String EXT = "ext";

	public static final String USERNAME = "username";

	public static final String MODEL = "model";
	public static final String UNIQUE_KEY = "uniqueKey";
	
	/**
	 * Verifies an SDK login for the given channel; WebApiImpl URL-encodes the access token and ext
	 * before sending.
	 */
	public JSONObject loginVerify(String sdkAppId, String sdkUserId, String sdkAccessToken, String ext,
			int channelId) throws ServiceException;

	/**
	 * Copies every field of the request into the recharge call, with the channel taken from its
	 * channelId field.
	 */
	public JSONObject rechargeForOrder(JSONObject rechargeRequest) throws ServiceException;

	/**
	 * Asks for a purchase order built from the pay info and the current session; the product count
	 * is always sent as 1.
	 */
	public JSONObject requestOrder(PayInfo payInfo, int channelId, String ext) throws ServiceException;
}
