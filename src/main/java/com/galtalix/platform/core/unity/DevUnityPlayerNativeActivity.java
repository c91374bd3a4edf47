/*
 * Runs the Unity native activity, calling LocalPush.Init after the base creation and
 * LocalPush.Exit before the base teardown, and restores sticky immersive mode whenever the window
 * regains focus.
 */
package com.galtalix.platform.core.unity;

import android.os.Bundle;
import android.view.View;

import com.galtalix.localpush.LocalPush;

public class DevUnityPlayerNativeActivity extends UnityPlayerNativeActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalPush.Init(this);
	}
	
	@Override
	protected void onDestroy() {
		LocalPush.Exit(this);
		super.onDestroy();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// OR-ing keeps the view's existing UI flags while adding sticky immersive mode.
			mUnityPlayer.setSystemUiVisibility(mUnityPlayer.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
}
