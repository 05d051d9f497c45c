// Stand-in for the Play Billing Library's ConsumeResponseListener: told when
// BillingClient.consumeAsync has finished, with the consumed purchase token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
