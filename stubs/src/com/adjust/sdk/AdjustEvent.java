// Stand-in for the Adjust SDK's AdjustEvent: holds the event token, revenue, currency, order id and
// callback parameters that Adjust.trackEvent records.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {

    private final String eventToken;
    private Double revenue;
    private String currency;
    private String orderId;
    private final Map<String, String> callbackParameters = new LinkedHashMap<String, String>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /**
     * Stores any revenue and currency as given, whereas the real Adjust SDK checks the pair first
     * and ignores an invalid one.
     */
    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public String getEventToken() {
        return eventToken;
    }

    /**
     * Null when no revenue was set.
     */
    public Double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public Map<String, String> getCallbackParameters() {
        return new LinkedHashMap<String, String>(callbackParameters);
    }

    @Override
    public String toString() {
        return "AdjustEvent[token=" + eventToken + ", revenue=" + revenue + ", currency=" + currency
                + ", orderId=" + orderId + ", callbackParameters=" + callbackParameters + "]";
    }
}
