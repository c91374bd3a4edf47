/* Stand-in for the NetEase SDK's callback (com.netease.ntunisdk.base.OnOrderCheckListener); see SdkMgr. */
package com.netease.ntunisdk.base;

public interface OnOrderCheckListener {
	void orderCheckDone(OrderInfo orderInfo);
}
