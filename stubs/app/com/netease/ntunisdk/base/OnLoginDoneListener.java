/* Stand-in for the NetEase SDK's callback (com.netease.ntunisdk.base.OnLoginDoneListener); see SdkMgr. */
package com.netease.ntunisdk.base;

public interface OnLoginDoneListener {
	void loginDone(int code);
}
