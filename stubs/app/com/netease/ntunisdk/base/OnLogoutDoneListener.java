/* Stand-in for the NetEase SDK's callback (com.netease.ntunisdk.base.OnLogoutDoneListener); see SdkMgr. */
package com.netease.ntunisdk.base;

public interface OnLogoutDoneListener {
	void logoutDone(int code);
}
