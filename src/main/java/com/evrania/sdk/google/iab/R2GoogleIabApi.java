package com.evrania.sdk.google.iab;

import android.app.Activity;
import android.content.Context;

import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.google.iab.entity.R2PlaceOrder;
import com.evrania.sdk.google.iab.utils.GoogleIabLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Public entry points for Google in-app billing: setup, purchase and product queries.
 */
public class R2GoogleIabApi {
	/**
	 * Public and mutable, and init always sets it back to true.
	 */
	public static boolean IS_GOOGLE_IAB_DEBUG_ON = true;
	
	/**
	 * A null context does nothing. Otherwise pending orders are resubmitted, then the orders
	 * handler starts with the application context.
	 */
	public static void init(Context context) {
		if (context != null) {
			IS_GOOGLE_IAB_DEBUG_ON = true;
			IabResubmitOrderHelper iabResubmitOrderHelper =
					new IabResubmitOrderHelper(context);
			iabResubmitOrderHelper.resubmitOrder();
			GoogleIabOrdersHandler.start(context.getApplicationContext());
		}
	}
	
	/**
	 * Call when you want to do iab paying
	 * @param act Activity
	 * @param callback 1.onSuccess(GoogleIabResult) : iab paying success
						2.onError(GoogleIabError) : iab paying failed
						3.onCancel() : cancel iab paying
	 */
	public static void doIabPayInternalTrack(final Activity act, final String productId, final String serverId,
			final String userId, final String roleId, final String mobileTransId,
			final String adjustTrackToken, final double adjustTrackAmount, final GoogleIabCallback<GoogleIabResult> callback) {
		// First places an order with the SDK server. The billing flow starts only on success,
		// using the order number (cno) the server returns.
		GoogleIabLogger.d("doIabPayInternalTrack is called, productId : " + productId 
				+ ", serverId : " + serverId + ", userId : " + userId + ", roleId : " + roleId 
				+ ", mobileTransId : " + mobileTransId 
				+ ", adjustTrackToken : " + adjustTrackToken + ", adjustTrackAmount : " + adjustTrackAmount);
		/*
		 * check if the activity is null
		 */
		if (null == act) {
			// A null activity or callback returns silently, and no callback is ever invoked.
			return;
		}
		/*
		 * check if the callback is null
		 */
		if (null == callback) {
			return;
		}
		/*
		 * build up the R2PlaceOrder object, that we will place it to our server
		 */
		R2PlaceOrder r2PlaceOrder = new R2PlaceOrder(act.getApplicationContext(), productId, userId, serverId, mobileTransId, roleId);
		PlaceOrderHelper placeOrderHelper = new PlaceOrderHelper(act, r2PlaceOrder);
		GoogleIabCallback<String> placeOrderCallback = new GoogleIabCallback<String>() {

			@Override
			public void onSuccess(String result) {
				GoogleIabLogger.d("onsuccess called, cno = " + result 
						+ " THREAD = " + Thread.currentThread().getId());
				// Internal tracking passes true here. This flag is the only difference from
				// doIabPayExternalTrack.
				doIabPay(act.getApplicationContext(), true, userId, productId, result, adjustTrackToken, adjustTrackAmount, callback);
			}

			@Override
			public void onCancel() {
				if (null != callback) {
					callback.onCancel();
				}
			}

			@Override
			public void onError(GoogleIabError error) {
				if (null != callback) {
					callback.onError(error);
				}
			}
		};
		placeOrderHelper.placeOrderToSDKServer(placeOrderCallback);
	}
	
	/**
	 * Call when you want to do iab paying
	 * @param act Activity
	 * @param callback 1.onSuccess(GoogleIabResult) : iab paying success
						2.onError(GoogleIabError) : iab paying failed
						3.onCancel() : cancel iab paying
	 */
	public static void doIabPayExternalTrack(final Activity act, final String productId, final String serverId,
			final String userId, final String roleId, final String mobileTransId,
			final String adjustTrackToken, final double adjustTrackAmount, final GoogleIabCallback<GoogleIabResult> callback) {
		
		// Same flow as doIabPayInternalTrack, except that tracking is flagged as external.
		GoogleIabLogger.d("doIabPayExternalTrack is called, productId : " + productId 
				+ ", serverId : " + serverId + ", userId : " + userId + ", roleId : " + roleId 
				+ ", mobileTransId : " + mobileTransId 
				+ ", adjustTrackToken : " + adjustTrackToken + ", adjustTrackAmount : " + adjustTrackAmount);
		
		/*
		 * check if the activity is null
		 */
		if (null == act) {
			return;
		}
		/*
		 * check if the callback is null
		 */
		if (null == callback) {
			return;
		}
		GoogleIabLogger.d("doIabPayExternalTrack called, THREAD = " + Thread.currentThread().getId());
		/*
		 * build up the R2PlaceOrder object, that we will place it to our server
		 */
		R2PlaceOrder r2PlaceOrder = new R2PlaceOrder(act.getApplicationContext(), productId, userId, serverId, mobileTransId, roleId);
		PlaceOrderHelper placeOrderHelper = new PlaceOrderHelper(act, r2PlaceOrder);
		GoogleIabCallback<String> placeOrderCallback = new GoogleIabCallback<String>() {

			@Override
			public void onSuccess(String result) {
				GoogleIabLogger.d("onsuccess called, cno = " + result 
						+ " THREAD = " + Thread.currentThread().getId());
				// False marks tracking as external.
				doIabPay(act.getApplicationContext(), false, userId, productId, result, adjustTrackToken, adjustTrackAmount, callback);
			}

			@Override
			public void onCancel() {
				if (null != callback) {
					callback.onCancel();
				}
			}

			@Override
			public void onError(GoogleIabError error) {
				if (null != callback) {
					callback.onError(error);
				}
			}
		};
		placeOrderHelper.placeOrderToSDKServer(placeOrderCallback);
	}
	
	private static void doIabPay(Context ctx, boolean isInternalTrack, String r2UserId, 
			String productId, String cno, final String adjustTrackToken, 
			final double adjustTrackValue, GoogleIabCallback<GoogleIabResult> callback) {
		GoogleIabAct.start(ctx, isInternalTrack, r2UserId, productId, cno, adjustTrackToken, adjustTrackValue, callback);
	}
	
	/**
	 * @param callback 1.onSuccess() : query products success 2.onError() : query products failed
	 */
	public static void getIabProducts(Context ctx, ArrayList<String> skus,
			GoogleIabCallback<HashMap<String, GoogleIabProduct>> callback) {
		// A null context or callback returns silently. The sku list is passed on unchecked.
		if (ctx == null || callback == null) {
			return;
		}
		GoogleIabLogger.d("getIabProducts called, THREAD = " + Thread.currentThread().getId());
		(new GetIabProductsHelper(ctx, skus, callback)).execute();
	}
}
