/*
 * Numeric platform ids compared with PlatformConnection.getId and with UserSession's portal
 * platform id. A "connection" value in jsonExt selects a specific connection only when it equals
 * one of the connections' ids.
 */
package com.galtalix.platform.core;

//平台编码
public class PlatformCode {
	public static final int FC_PLATFORM_GALTALIX = 0;						//方寸
	public final static int FC_PLATFORM_NETEASE = 15;					//网易
	public final static int FC_PLATFORM_GOOGLE = 17;					//谷歌
	public final static int FC_PLATFORM_NGAME = 18;						//N-GAME
	public final static int FC_PLATFORM_FIREFLY = 21;					//FIREFLY
	
	public final static int FC_PLATFORM_TALKINGDATA = 101;				//TalkingData
	public final static int FC_PLATFORM_FLURRY = 102;					//Flurry
	public final static int FC_PLATFORM_APPSFLYER = 100;				//AppsFlyer
}
