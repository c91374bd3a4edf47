/* Stand-in for the NetEase SDK's callback (com.netease.ntunisdk.base.OnContinueListener); see SdkMgr. */
package com.netease.ntunisdk.base;

public interface OnContinueListener {
	void continueGame();
}
