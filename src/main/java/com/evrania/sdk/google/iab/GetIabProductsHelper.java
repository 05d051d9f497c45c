/*
 * execute starts a worker thread that builds a query-only billing client and connects it. After a
 * successful setup, it asks for the in-app details of mSkus. Each billing listener hands its
 * outcome to postSuccess or postError, which move the call to the main looper, so the callback
 * runs on the main thread. All state comes from the fields set in the constructor, which are read
 * from the worker and billing threads. GoogleIabOrdersHandler builds its client through
 * newQueryClient as well.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.google.iab.utils.GoogleIabLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Asks Google Play billing for the details of the given products on a worker thread, and answers
 * the callback on the main thread: a map keyed by product id (products billing does not know are
 * left out), or onError with billing's response code.
 */
public class GetIabProductsHelper {
	
	private Context mContext;
	private ArrayList<String> mSkus;
	private GoogleIabCallback<HashMap<String, GoogleIabProduct>> mCallback;
	/**
	 * Bound to the main looper, so every callback runs on the main thread whichever thread billing
	 * answers on.
	 */
	private Handler mMainHandler;
	
	public GetIabProductsHelper(Context ctx, ArrayList<String> skus,
			GoogleIabCallback<HashMap<String, GoogleIabProduct>> callback) {
		mContext = ctx;
		mSkus = skus;
		mCallback = callback;
		mMainHandler = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * Returns at once; the result arrives later through the callback.
	 */
	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				queryProducts();
			}
		}).start();
	}
	
	/**
	 * A billing client for queries only: no purchase is made through it, but billing needs a
	 * purchases listener to build a client.
	 */
	static BillingClient newQueryClient(Context context) {
		// Billing's builder requires enablePendingPurchases before build.
		return BillingClient.newBuilder(context)
				.setListener(new PurchasesUpdatedListener() {
					@Override
					public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
						GoogleIabLogger.d("query-only billing client ignores purchases update : " + billingResult);
					}
				})
				.enablePendingPurchases()
				.build();
	}
	
	private void queryProducts() {
		GoogleIabLogger.d("GetIabProductsHelper queryProducts() called, skus : " + mSkus
				+ " THREAD = " + Thread.currentThread().getId());
		// A new client is built for each query, from mContext.
		final BillingClient billingClient = newQueryClient(mContext);
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
					GoogleIabLogger.e("billing setup failed : " + billingResult);
					postError(billingResult);
					return;
				}
				// Only in-app products are asked for, so an id that exists only as a subscription
				// is missing from the map.
				SkuDetailsParams params = SkuDetailsParams.newBuilder()
						.setSkusList(mSkus)
						.setType(BillingClient.SkuType.INAPP)
						.build();
				billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
					@Override
					public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
						if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
							GoogleIabLogger.e("query products failed : " + result);
							postError(result);
							return;
						}
						// Keyed by sku, so an id asked for twice appears once. For example, skus
						// [a, b, x] with x unknown to billing give a map with keys a and b.
						HashMap<String, GoogleIabProduct> products = new HashMap<String, GoogleIabProduct>();
						for (SkuDetails details : skuDetailsList) {
							products.put(details.getSku(), new GoogleIabProduct(details.getSku(),
									details.getTitle(), details.getDescription(), details.getPrice(),
									details.getPriceCurrencyCode()));
						}
						GoogleIabLogger.d("query products success : " + products);
						postSuccess(products);
					}
				});
			}
		});
	}
	
	private void postSuccess(final HashMap<String, GoogleIabProduct> products) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mCallback.onSuccess(products);
			}
		});
	}
	
	/**
	 * The error carries billing's response code and debug message unchanged; for example, a setup
	 * that fails with BILLING_UNAVAILABLE gives code 3.
	 */
	private void postError(final BillingResult billingResult) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mCallback.onError(new GoogleIabError(billingResult.getResponseCode(),
						billingResult.getDebugMessage()));
			}
		});
	}
}
