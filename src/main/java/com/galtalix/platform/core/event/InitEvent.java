/*
 * Same one-shot pattern for initialisation: add skips duplicates, and onInitSuccess or onInitError
 * notifies every listener and then empties the list. A second result finds no listeners unless
 * they were added again.
 */
package com.galtalix.platform.core.event;

import java.util.LinkedList;

public class InitEvent {
	
	private static LinkedList<InitListener> mInitListeners = new LinkedList<InitListener>();
	
	public static void add(final InitListener initListener) {
		if(!mInitListeners.contains(initListener))
			mInitListeners.add(initListener);
	}
	
	public static void clear() {
		mInitListeners.clear();
	}
	
	public static void onInitSuccess() {
		for(InitListener initListener : mInitListeners) {
			initListener.onSuccess();
		}
		
		clear();
	}
	
	public static void onInitError(final String errMsg) {
		for(InitListener initListener : mInitListeners) {
			initListener.onError(errMsg);
		}
		
		clear();
	}
	
	public static void remove(final InitListener initListener) {
		mInitListeners.remove(initListener);
	}
	
	public static interface InitListener {
		public void onSuccess();
		public void onError(String errMsg);
	}
}
