package com.evrania.sdk.google.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.google.iab.entity.NotifyResult;
import com.evrania.sdk.google.iab.entity.R2PayResult;
import com.evrania.sdk.google.iab.utils.GoogleIabLogger;
import com.evrania.sdk.google.iab.utils.R2IABUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Host activity for one Google Play purchase of an order placed with the SDK server (cno). The
 * purchase is stored before it is reported to the server, and it stays stored for
 * IabResubmitOrderHelper when the server cannot be reached. The activity finishes after answering
 * the callback once.
 */
public class GoogleIabAct extends Activity implements PurchasesUpdatedListener {
	
	private static final String IS_INTERNAL_TRACK = "is_internal_track";
	private static final String R2_USER_ID = "r2_user_id";
	private static final String PRODUCT_ID = "product_id";
	private static final String CNO = "cno";
	private static final String ADJUST_TRACK_TOKEN = "adjust_track_token";
	private static final String ADJUST_TRACK_VALUE = "adjust_track_value";
	
	/**
	 * Codes of the SDK's own errors, beside billing's response codes.
	 */
	private static final int ERROR_ORDER_INVALID = -2002;
	private static final int ERROR_NOTIFY_FAILED = -2003;
	
	private static final String NOT_MISSED = "0";
	
	/**
	 * Static, so each start call replaces the callback set by the previous call. Only one purchase
	 * can report back at a time.
	 */
	private static GoogleIabCallback<GoogleIabResult> mPayCallback;
	
	private BillingClient mBillingClient;
	private String mR2UserId;
	private String mProductId;
	private String mCno;
	private boolean mInternalTrack;
	
	/**
	 * Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is required.
	 */
	public static void start(Context ctx, boolean isInternalTrack, String r2UserId, String productId,
			String cno, String adjustTrackToken, double adjustTrackValue,
			GoogleIabCallback<GoogleIabResult> callback) {
		mPayCallback = callback;
		Intent intent = new Intent(ctx, GoogleIabAct.class);
		intent.putExtra(IS_INTERNAL_TRACK, isInternalTrack);
		intent.putExtra(R2_USER_ID, r2UserId);
		intent.putExtra(PRODUCT_ID, productId);
		intent.putExtra(CNO, cno);
		intent.putExtra(ADJUST_TRACK_TOKEN, adjustTrackToken);
		intent.putExtra(ADJUST_TRACK_VALUE, adjustTrackValue);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleIabLogger.d("GoogleIabAct onCreate() called");
		
		Intent intent = getIntent();
		mR2UserId = intent.getStringExtra(R2_USER_ID);
		mProductId = intent.getStringExtra(PRODUCT_ID);
		mCno = intent.getStringExtra(CNO);
		// With internal tracking the SDK tracks the revenue itself once the server confirms the
		// order: here for this purchase, and in PayResultSender (which reads these back by product
		// id) for an order that is resubmitted.
		mInternalTrack = intent.getBooleanExtra(IS_INTERNAL_TRACK, false);
		if (mInternalTrack) {
			new AdjustDataDbHelper(getApplicationContext()).saveAdjustData(mProductId,
					intent.getStringExtra(ADJUST_TRACK_TOKEN), intent.getDoubleExtra(ADJUST_TRACK_VALUE, 0d));
		}
		
		mBillingClient = BillingClient.newBuilder(this)
				.setListener(this)
				.enablePendingPurchases()
				.build();
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					querySkuDetails();
				}
				else {
					finishOnError(billingResult);
				}
			}
		});
	}
	
	/**
	 * Billing launches a purchase flow only with the product's details.
	 */
	private void querySkuDetails() {
		ArrayList<String> skus = new ArrayList<String>();
		skus.add(mProductId);
		SkuDetailsParams params = SkuDetailsParams.newBuilder()
				.setSkusList(skus)
				.setType(BillingClient.SkuType.INAPP)
				.build();
		mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
						&& skuDetailsList != null && !skuDetailsList.isEmpty()) {
					launchPurchase(skuDetailsList.get(0));
				}
				else {
					finishOnError(billingResult);
				}
			}
		});
	}
	
	private void launchPurchase(SkuDetails skuDetails) {
		GoogleIabLogger.d("GoogleIabAct launchPurchase() called, product : " + skuDetails.getSku());
		BillingFlowParams params = BillingFlowParams.newBuilder()
				.setSkuDetails(skuDetails)
				.build();
		// The outcome of a launched flow comes to onPurchasesUpdated.
		BillingResult billingResult = mBillingClient.launchBillingFlow(this, params);
		if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
			finishOnError(billingResult);
		}
	}
	
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		GoogleIabLogger.d("GoogleIabAct onPurchasesUpdated() called, result : " + billingResult
				+ ", purchases : " + purchases);
		int responseCode = billingResult.getResponseCode();
		if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
			handlePurchase(purchases.get(0));
		}
		else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
			finishOnCancel();
		}
		else {
			finishOnError(billingResult);
		}
	}
	
	/**
	 * Stores the purchase first, then reports it on a worker thread and handles the answer on
	 * the main thread.
	 */
	private void handlePurchase(final Purchase purchase) {
		final Context ctx = getApplicationContext();
		final R2PayResult payResult = new R2PayResult(ctx, mProductId, mR2UserId, R2IABUtil.getGameid(ctx),
				mCno, purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature(),
				R2IABUtil.getAdref(ctx), NOT_MISSED);
		final PayResultDbHelper orderStore = new PayResultDbHelper(ctx);
		orderStore.insertPayResult(payResult);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final NotifyResult notifyResult = PayResultSender.notifySdkServerFirstTime(payResult, ctx);
				GoogleIabLogger.i("GoogleIabAct notify result : " + notifyResult);
				// An order the server answered, valid or not, is not sent again.
				if (notifyResult != NotifyResult.FAILED) {
					orderStore.deletePayResult(payResult);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onNotifyResult(notifyResult, purchase);
					}
				});
			}
		}).start();
	}
	
	private void onNotifyResult(NotifyResult notifyResult, final Purchase purchase) {
		if (notifyResult == NotifyResult.SUCCESS_AND_VALID) {
			if (mInternalTrack) {
				AdjustEvent event = new AdjustEvent(getIntent().getStringExtra(ADJUST_TRACK_TOKEN));
				event.setRevenue(getIntent().getDoubleExtra(ADJUST_TRACK_VALUE, 0d), "USD");
				event.addCallbackParameter("uid", mR2UserId);
				Adjust.trackEvent(event);
			}
			ConsumeParams params = ConsumeParams.newBuilder()
					.setPurchaseToken(purchase.getPurchaseToken())
					.build();
			mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
				@Override
				public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
					// The server has confirmed the order, so it succeeds even if consuming fails.
					GoogleIabLogger.d("GoogleIabAct consume result : " + billingResult);
					finishOnSuccess(new GoogleIabResult(mProductId, purchase.getOrderId(),
							purchase.getOriginalJson(), purchase.getSignature()));
				}
			});
		}
		else if (notifyResult == NotifyResult.SUCCESS_BUT_INVALID) {
			finishOnError(new GoogleIabError(ERROR_ORDER_INVALID, "the SDK server says the order is invalid"));
		}
		else {
			finishOnError(new GoogleIabError(ERROR_NOTIFY_FAILED,
					"the SDK server could not be reached, the order is kept for resubmission"));
		}
	}
	
	private void finishOnError(BillingResult billingResult) {
		finishOnError(new GoogleIabError(billingResult.getResponseCode(), billingResult.getDebugMessage()));
	}
	
	private void finishOnError(GoogleIabError error) {
		GoogleIabLogger.e("GoogleIabAct finishOnError() called, error : " + error);
		if (mPayCallback != null) {
			mPayCallback.onError(error);
		}
		finish();
	}
	
	private void finishOnCancel() {
		GoogleIabLogger.d("GoogleIabAct finishOnCancel() called");
		if (mPayCallback != null) {
			mPayCallback.onCancel();
		}
		finish();
	}
	
	private void finishOnSuccess(GoogleIabResult result) {
		GoogleIabLogger.d("GoogleIabAct finishOnSuccess() called, result : " + result);
		if (mPayCallback != null) {
			mPayCallback.onSuccess(result);
		}
		finish();
	}
}
