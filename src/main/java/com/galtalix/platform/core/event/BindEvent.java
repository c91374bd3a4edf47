/*
 * Holds at most one bind listener in a static list. add replaces any earlier listener, and
 * onBindSuccess passes ext to it without clearing, so later binds reach the same listener until
 * remove or clear is called.
 */
package com.galtalix.platform.core.event;

import java.util.LinkedList;

public class BindEvent {
	
	private static LinkedList<BindListener> mBindListeners = new LinkedList<BindListener>();
	
	public static void add(final BindListener bindListener){
		if(mBindListeners.size() > 0)
			mBindListeners.clear();
		
		mBindListeners.add(bindListener);
	}
	
	public static void clear(){
		mBindListeners.clear();
	}
	
	public static void onBindSuccess(final String ext) {
		for(BindListener bindListener : mBindListeners){
			bindListener.onBindSuccess(ext);
		}
	}
	
	public static void remove(final BindListener bindListener){
		mBindListeners.remove(bindListener);
	}
	
	public static interface BindListener {
		public void onBindSuccess(final String ext);
	}

}
