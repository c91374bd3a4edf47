/*
 * Thread that runs a supplied Runnable and has a volatile stop flag set by safeDestory; run never
 * checks the flag, so the Runnable must poll isDestory itself.
 */
package com.galtalix.platform.core.utils;

public class FCThread extends Thread {

	private Runnable runnable;
	private volatile boolean isDestory = false;
	
	public FCThread() {
	}

	public FCThread(Runnable runnable) {
		this.runnable = runnable;
	}
	
	public boolean isDestory() {
		return isDestory;
	}

	@Override
	public void run() {
		runnable.run();
	}
	
	public void safeDestory() {
		isDestory = true;
	}

}
