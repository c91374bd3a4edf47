/*
 * Single-listener static registry for share results: add replaces any earlier listener. Success or
 * error is delivered to it without clearing, so it stays registered across shares until remove or
 * clear is called.
 */
package com.galtalix.platform.core.event;

import java.util.LinkedList;

public class ShareEvent {
	
	private static LinkedList<ShareListener> mShareListeners = new LinkedList<ShareListener>();
	
	public static void add(final ShareListener shareListener){
		if(mShareListeners.size() > 0)
			mShareListeners.clear();
		
		mShareListeners.add(shareListener);
	}
	
	public static void clear(){
		mShareListeners.clear();
	}
	
	/**
	 * The list holds at most one entry because add clears it first, so each share result reaches
	 * only the last-added listener.
	 */
	public static void onShareSuccess() {
		for(ShareListener shareListener : mShareListeners){
			shareListener.onSuccess();
		}
	}
	
	public static void onShareError(final String errMsg) {
		for(ShareListener shareListener : mShareListeners){
			shareListener.onError(errMsg);
		}
	}
	
	public static void remove(final ShareListener shareListener){
		mShareListeners.remove(shareListener);
	}

	public static interface ShareListener {
		public void onSuccess();
		public void onError(String errMsg);
	}
	
}
