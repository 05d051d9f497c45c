package com.evrania.sdk.google.iab.entity;

/**
 * An in-app billing error. The code is Google Play billing's response code, or one of the SDK's
 * own negative codes (for example -2000 when placing the order got no response).
 */
public class GoogleIabError {
	
	private int code;
	private String description;
	
	public GoogleIabError(int code, String description) {
		this.code = code;
		this.description = description;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getDescription() {
		return description;
	}
	
	@Override
	public String toString() {
		return "GoogleIabError [code=" + code + ", description=" + description + "]";
	}
}
