/*
 * Keys used in the JSON msg strings passed to FCCallback, plus the two orientation values that
 * init accepts; init treats any other orientation as PORTRAIT (1).
 */
package com.galtalix.platform.core;

//返回值key
public class ParamKey {
	public static final String FC_ERROR_CODE = "errCode";
	public static final String FC_ERR_DESC = "errDesc";
	public static final String FC_USER_ID = "userId";
	public static final String FC_TOKEN = "token";
	public static final String FC_ORDERNO = "orderNO";
	public static final String FC_SDK_ORDERNO = "sdkOrderNO";
	public static final String FC_CURRENCY = "currency";
	
	public static final String FC_NETEASE_USERNAME = "NetEaseUsername";
	
	public static final int FC_SCREEN_ORIENTATION_LANDSCAPE = 0;
	public static final int FC_SCREEN_ORIENTATION_PORTRAIT = 1;
}
