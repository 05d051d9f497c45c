// Stand-in for the Play Billing Library's SkuDetails: one product of the billing stand-in's
// catalog file (productId, title, description, price, priceCurrencyCode).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String originalJson;
    private final JSONObject parsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        originalJson = jsonSkuDetails;
        parsedJson = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getTitle() {
        return parsedJson.optString("title");
    }

    public String getDescription() {
        return parsedJson.optString("description");
    }

    public String getPrice() {
        return parsedJson.optString("price");
    }

    public String getPriceCurrencyCode() {
        return parsedJson.optString("priceCurrencyCode");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
