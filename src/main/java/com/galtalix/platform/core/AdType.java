/*
 * String keys for ad types, passed as adType to showAd and the two ad reward getters in FCManager.
 */
package com.galtalix.platform.core;

//广告类型
public class AdType {
	public static final String Tapjoy_Offerwall = "Tapjoy_Offerwall";		// Tapjoy Offerwall类型广告，用户完成并获得奖励后获得游戏内奖励
	public static final String Adcolony_v4vc= "Adcolony_v4vc";				// AdColony视频广告，用户完成视频后获得游戏内奖励
}
