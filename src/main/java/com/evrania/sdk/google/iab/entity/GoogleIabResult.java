package com.evrania.sdk.google.iab.entity;

/**
 * A finished purchase: the product, Google Play's order id, and the purchase data and signature
 * as Google Play returned them.
 */
public class GoogleIabResult {
	
	private String sku;
	private String orderId;
	private String originalJson;
	private String signature;
	
	public GoogleIabResult(String sku, String orderId, String originalJson, String signature) {
		this.sku = sku;
		this.orderId = orderId;
		this.originalJson = originalJson;
		this.signature = signature;
	}
	
	public String getSku() {
		return sku;
	}
	
	public String getOrderId() {
		return orderId;
	}
	
	public String getOriginalJson() {
		return originalJson;
	}
	
	public String getSignature() {
		return signature;
	}
	
	@Override
	public String toString() {
		return "GoogleIabResult [sku=" + sku + ", orderId=" + orderId + ", originalJson="
				+ originalJson + ", signature=" + signature + "]";
	}
}
