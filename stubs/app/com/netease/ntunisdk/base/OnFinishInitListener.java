/* Stand-in for the NetEase SDK's callback (com.netease.ntunisdk.base.OnFinishInitListener); see SdkMgr. */
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
	void finishInit(int code);
}
