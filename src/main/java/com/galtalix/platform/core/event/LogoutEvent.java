/*
 * Single-listener static registry for logout: add replaces the previous listener. onLogoutSuccess
 * and onLogoutError reach it without clearing, so it stays registered for later logouts until
 * remove or clear is called.
 */
package com.galtalix.platform.core.event;

import java.util.LinkedList;

public class LogoutEvent {
	
	private static LinkedList<LogoutListener> mLogoutListeners = new LinkedList<LogoutListener>();
	
	public static void add(final LogoutListener logoutListener) {
		if(mLogoutListeners.size() > 0)
			mLogoutListeners.clear();
		
		mLogoutListeners.add(logoutListener);
	}
	
	public static void clear(){
		mLogoutListeners.clear();
	}
	
	/**
	 * PlatformConnection's default logout calls this directly, so without an override every logout
	 * arrives here as a success.
	 */
	public static void onLogoutSuccess() {
		for(LogoutListener logoutListener : mLogoutListeners) {
			logoutListener.onSuccess();
		}
	}
	
	public static void onLogoutError(final String errMsg) {
		for(LogoutListener logoutListener : mLogoutListeners) {
			logoutListener.onError(errMsg);
		}
	}
	
	public static void remove(final LogoutListener logoutListener) {
		mLogoutListeners.remove(logoutListener);
	}
	
	public static interface LogoutListener {
		public void onSuccess();
		public void onError(String errMsg);
	}
	
}
