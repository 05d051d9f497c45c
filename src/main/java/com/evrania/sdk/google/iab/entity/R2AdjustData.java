package com.evrania.sdk.google.iab.entity;

import android.text.TextUtils;

/**
 * The Adjust event token and revenue amount stored for a product when its purchase is tracked by
 * the SDK (internal tracking).
 */
public class R2AdjustData {
	
	private String productId;
	private String trackToken;
	private double trackAmount;
	
	public R2AdjustData(String productId, String trackToken, double trackAmount) {
		this.productId = productId;
		this.trackToken = trackToken;
		this.trackAmount = trackAmount;
	}
	
	public String getTrackToken() {
		return trackToken;
	}
	
	public double getTrackAmount() {
		return trackAmount;
	}
	
	/**
	 * Without a track token there is no event to track.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(trackToken);
	}
	
	@Override
	public String toString() {
		return "R2AdjustData [productId=" + productId + ", trackToken=" + trackToken
				+ ", trackAmount=" + trackAmount + "]";
	}
}
