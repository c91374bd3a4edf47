/*
 * One-shot static registry for exit results. add skips a listener that is already present by
 * equals, and each onExit call notifies every listener in order and then empties the list. A
 * listener therefore hears one outcome and must be added again before the next exit.
 */
package com.galtalix.platform.core.event;

import java.util.LinkedList;

public class ExitEvent {
	
	private static LinkedList<ExitListener> mExitListeners = new LinkedList<ExitListener>();
	
	public static void add(final ExitListener exitListener) {
		if(!mExitListeners.contains(exitListener))
			mExitListeners.add(exitListener);
	}
	
	public static void clear() {
		mExitListeners.clear();
	}
	
	public static void onExitSuccess() {
		for(ExitListener exitListener : mExitListeners) {
			exitListener.onSuccess();
		}
		
		clear();
	}
	
	public static void onExitCancle() {
		for(ExitListener exitListener : mExitListeners) {
			exitListener.onCancle();
		}
		
		clear();
	}
	
	public static void onExitError(final String errMsg) {
		for(ExitListener exitListener : mExitListeners) {
			exitListener.onError(errMsg);
		}
		
		clear();
	}
	
	public static void remove(final ExitListener exitListener) {
		mExitListeners.remove(exitListener);
	}
	
	public static interface ExitListener {
		public void onSuccess();
		public void onCancle();
		public void onError(String errMsg);
	}
}
