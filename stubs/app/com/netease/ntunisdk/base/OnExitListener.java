/* Stand-in for the NetEase SDK's callback (com.netease.ntunisdk.base.OnExitListener); see SdkMgr. */
package com.netease.ntunisdk.base;

public interface OnExitListener {
	void exitApp();

	void onOpenExitViewFailed();
}
