// Stand-in for the Play Billing Library's BillingClientStateListener: told when the connection
// set up by BillingClient.startConnection is ready.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);
}
