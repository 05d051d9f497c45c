/*
 * Holds the five strings of one product. They are set once in the constructor and only read
 * afterwards. None of them is checked, so any of them may be null.
 */
package com.evrania.sdk.google.iab.entity;

/**
 * Details of one in-app product as Google Play billing returns them. The price is the formatted
 * price, for example "$0.99".
 */
public class GoogleIabProduct {
	
	private String sku;
	private String title;
	private String description;
	private String price;
	private String priceCurrencyCode;
	
	public GoogleIabProduct(String sku, String title, String description, String price,
			String priceCurrencyCode) {
		this.sku = sku;
		this.title = title;
		this.description = description;
		this.price = price;
		this.priceCurrencyCode = priceCurrencyCode;
	}
	
	public String getSku() {
		return sku;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getPrice() {
		return price;
	}
	
	public String getPriceCurrencyCode() {
		return priceCurrencyCode;
	}
	
	@Override
	public String toString() {
		// Puts all five fields on one line; a null field prints as "null".
		return "GoogleIabProduct [sku=" + sku + ", title=" + title + ", description=" + description
				+ ", price=" + price + ", priceCurrencyCode=" + priceCurrencyCode + "]";
	}
}
