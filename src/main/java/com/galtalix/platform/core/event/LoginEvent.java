/*
 * Keeps a single login listener in a static list: add drops any earlier listener first, so the
 * last caller wins. Dispatch does not clear, so the listener keeps receiving results across logins
 * until remove or clear is called.
 */
package com.galtalix.platform.core.event;

import com.galtalix.platform.core.user.LoginInfo;

import java.util.LinkedList;

public class LoginEvent {
	
	private static LinkedList<LoginListener> mLoginListeners = new LinkedList<LoginListener>();
	
	public static void add(final LoginListener loginLisener) {
		if(mLoginListeners.size() > 0)
			mLoginListeners.clear();
		
		mLoginListeners.add(loginLisener);
	}
	
	public static void clear(){
		mLoginListeners.clear();
	}
	
	public static void onLoginSuccess(final LoginInfo loginInfo) {
		// A listener that calls add or remove inside its callback changes the list during this
		// loop, and LinkedList's iterator rejects that with ConcurrentModificationException.
		for(LoginListener loginLisener : mLoginListeners) {
			loginLisener.onSuccess(loginInfo);
		}
	}
	
	public static void onLoginCancle() {
		for(LoginListener loginLisener : mLoginListeners) {
			loginLisener.onCancle();
		}
		
	}
	
	public static void onLoginError(final String errMsg) {
		for(LoginListener loginLisener : mLoginListeners) {
			loginLisener.onError(errMsg);
		}
		
	}
	
	public static void remove(final LoginListener loginLisener) {
		mLoginListeners.remove(loginLisener);
	}
	public static interface LoginListener {
		public void onSuccess(final LoginInfo loginInfo);
		public void onCancle();
		public void onError(String errMsg);
	}
	
}
