// Stand-in for the Play Billing Library's SkuDetailsParams: the product ids and product type of a
// product details query.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Query ids and type; setSkusList keeps a copy, and every build() returns the same instance.
 */
public class SkuDetailsParams {

    private List<String> skusList;
    private String skuType;

    private SkuDetailsParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public String getSkuType() {
        return skuType;
    }

    public static class Builder {

        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = new ArrayList<String>(skusList);
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
