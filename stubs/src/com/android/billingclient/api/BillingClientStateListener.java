package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing Library's BillingClientStateListener: told when the connection
 * set up by BillingClient.startConnection is ready.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);
}
