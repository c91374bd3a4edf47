/*
 * Stand-in for the NetEase SDK's order (com.netease.ntunisdk.base.OrderInfo); see SdkMgr. Products
 * are registered once per process; an order stays unpaid until SdkMgr.payOrder pays it.
 */
package com.netease.ntunisdk.base;

import java.util.HashSet;
import java.util.Set;

public class OrderInfo {

	private static final Set<String> products = new HashSet<String>();

	private final String productId;
	private int count;
	private String orderDesc;
	private String orderEtc;
	private String orderId;
	private String orderChannel;

	public OrderInfo(String productId) {
		this.productId = productId;
	}

	public static boolean hasProduct(String productId) {
		return products.contains(productId);
	}

	/** ratio: game currency given per unit of price. */
	public static void regProduct(String productId, String name, float price, int ratio) {
		products.add(productId);
	}

	public String getProductId() {
		return productId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	public String getOrderEtc() {
		return orderEtc;
	}

	public void setOrderEtc(String orderEtc) {
		this.orderEtc = orderEtc;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/** The pay channel that paid the order; null while unpaid. */
	public String getOrderChannel() {
		return orderChannel;
	}

	void setOrderChannel(String orderChannel) {
		this.orderChannel = orderChannel;
	}

	/** No pay channel here signs orders. */
	public String getSignature() {
		return null;
	}

	@Override
	public String toString() {
		return "order " + orderId + " product=" + productId + " count=" + count + " desc=" + orderDesc;
	}
}
