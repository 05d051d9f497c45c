// Stand-in for the Play Billing Library's PurchasesResponseListener: receives the owned purchases
// asked for with BillingClient.queryPurchasesAsync.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
