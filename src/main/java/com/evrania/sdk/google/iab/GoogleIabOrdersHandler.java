/*
 * start connects a query-only billing client and asks for the in-app purchases the user still
 * owns. If there are any, a worker thread compares their order ids with those held by
 * PayResultDbHelper. It reports each unmatched purchase through PayResultSender.notifySdkServer
 * and consumes it only when that call returns true. Purchases already in the store are left to
 * IabResubmitOrderHelper, so the two paths do not report the same order. A purchase whose report
 * fails stays unconsumed, so a later call to start finds it again.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.evrania.sdk.google.iab.entity.R2PayResult;
import com.evrania.sdk.google.iab.utils.GoogleIabLogger;
import com.evrania.sdk.google.iab.utils.R2IABUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the purchases Google Play billing still owns but the order store does not hold (the
 * report of them was missed): on a worker thread each is reported to the SDK server with "missed"
 * set, and consumed once the server answers.
 */
public class GoogleIabOrdersHandler {
	
	/**
	 * Sent as the missed flag; GoogleIabAct sends "0" for a report made right after the purchase.
	 */
	private static final String MISSED = "1";
	
	public static void start(final Context context) {
		GoogleIabLogger.d("GoogleIabOrdersHandler start() called");
		final BillingClient billingClient = GetIabProductsHelper.newQueryClient(context);
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
					GoogleIabLogger.e("GoogleIabOrdersHandler billing setup failed : " + billingResult);
					return;
				}
				billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
					@Override
					public void onQueryPurchasesResponse(BillingResult result, final List<Purchase> purchases) {
						GoogleIabLogger.d("GoogleIabOrdersHandler owned purchases : " + result + ", " + purchases);
						// No owned purchase means nothing was missed. A failed query is dropped
						// and is not retried until start is called again.
						if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases.isEmpty()) {
							return;
						}
						// notifySdkServer returns its answer synchronously, so the reports run on
						// a worker thread and not on billing's callback.
						new Thread(new Runnable() {
							@Override
							public void run() {
								reportMissedOrders(context, billingClient, purchases);
							}
						}).start();
					}
				});
			}
		});
	}
	
	private static void reportMissedOrders(Context context, BillingClient billingClient, List<Purchase> purchases) {
		ArrayList<String> storedOrderIds = new ArrayList<String>();
		// Read once, before the loop. For example, stored ids [A] with owned purchases [A, B]
		// report only B.
		for (R2PayResult stored : new PayResultDbHelper(context).getAllPayResults()) {
			storedOrderIds.add(stored.getIabOrderId());
		}
		for (Purchase purchase : purchases) {
			// a stored order is sent again by IabResubmitOrderHelper
			if (storedOrderIds.contains(purchase.getOrderId())) {
				continue;
			}
			// The user id and order number of a missed report are unknown.
			R2PayResult payResult = new R2PayResult(context, purchase.getSkus().get(0), "",
					R2IABUtil.getGameid(context), "", purchase.getOrderId(), purchase.getOriginalJson(),
					purchase.getSignature(), R2IABUtil.getAdref(context), MISSED);
			GoogleIabLogger.i("report missed order : " + payResult);
			// Only an order the server accepted is consumed; a consumed purchase is no longer
			// listed as owned, so it is not reported again.
			if (PayResultSender.notifySdkServer(payResult, context)) {
				ConsumeParams consumeParams = ConsumeParams.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken())
						.build();
				// The consume result is only logged; a failed consume leaves the purchase owned,
				// so the next start reports it again.
				billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
					@Override
					public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
						GoogleIabLogger.d("missed order consumed : " + billingResult + ", token : " + purchaseToken);
					}
				});
			}
		}
	}
}
