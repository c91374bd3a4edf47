/*
 * One-shot static registry for payment results, and add skips a listener that is already present.
 * Each outcome goes to every listener before the list is cleared: success carries the order and
 * trade numbers, while cancel and error carry the order number. A listener therefore hears about
 * one payment only and must be added again for the next order.
 */
package com.galtalix.platform.core.event;

import java.util.LinkedList;

public class PayEvent {
	
	private static LinkedList<PayListener> mPayListeners = new LinkedList<PayListener>();
	
	public static void add(final PayListener payListener) {
		if(!mPayListeners.contains(payListener))
			mPayListeners.add(payListener);
	}
	
	public static void clear(){
		mPayListeners.clear();
	}
	
	public static void onPaySuccess(final String gameOrderNO, final String tradeNo) {
		for(PayListener payListener : mPayListeners) {
			payListener.onSuccess(gameOrderNO, tradeNo);
		}
		
		clear();
	}
	
	public static void onPayCancle(final String gameOrderNO) {
		for(PayListener payListener : mPayListeners) {
			payListener.onCancle(gameOrderNO);
		}
		
		clear();
	}
	
	public static void onPayError(final String gameOrderNO, final String errMsg) {
		for(PayListener payListener : mPayListeners) {
			payListener.onError(gameOrderNO, errMsg);
		}
		
		clear();
	}
	
	public static void remove(final PayListener payListener) {
		mPayListeners.remove(payListener);
	}
	
	public static interface PayListener {
		public void onSuccess(final String gameOrderNO, final String tradeNo);
		public void onCancle(final String gameOrderNO);
		public void onError(final String gameOrderNO, final String errMsg);
	}

}
