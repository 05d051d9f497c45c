/*
 * Places an order with the SDK server before the Google purchase flow starts, showing a
 * cancellable loading dialog while the request runs. placeOrderToSDKServer shows the dialog, hands
 * the callback and the dialog to an InternalHandler, and then sends the R2PlaceOrder on a new
 * thread. The reply is posted back as a Message to the handler, which dismisses the dialog and
 * parses the JSON into onSuccess with the "cno" value or into onError. Cancelling the dialog sets
 * a volatile flag and calls onCancel at once, so a reply that arrives afterwards is tagged
 * CANCEL_FLAG and dropped.
 */
package com.evrania.sdk.google.iab;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.R2PlaceOrder;
import com.evrania.sdk.google.iab.utils.GoogleIabLogger;
import com.evrania.sdk.widget.R2LoadingView;
import com.evrania.sdk.network.NetworkService;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderHelper {

	private final String PLACE_ORDER_URL = "https://pay.payments.example/payment/androidCheck";
	private R2PlaceOrder mPlaceOrder;
	private InternalHandler mInternalHandler;
	private GoogleIabCallback<String> mPlaceOrderCallback;
	private R2LoadingView mR2LoadingView;
	private Activity mAct;
	
	private static final int CANCEL_FLAG = -1;
	private static final int FINISH_FLAG = 1;
	
	/**
	 * The cancel listener writes this on the UI thread and the worker thread reads it, which is
	 * why it is volatile.
	 */
	private volatile boolean isLoadingViewCancelled;
	
	public PlaceOrderHelper(Activity act, R2PlaceOrder r2PlaceOrder) {
		mPlaceOrder = r2PlaceOrder;
		// The handler binds to the Looper of the thread that builds it, so the helper must be
		// constructed on a thread with a Looper; handleMessage and the callbacks then run there.
		mInternalHandler = new InternalHandler();
		mAct = act;
	}

	public void placeOrderToSDKServer(GoogleIabCallback<String> placeOrderCallback) {
		GoogleIabLogger.d("PlaceOrderHelper placeOrderToSDKServer(placeOrderCallback) is called");
		// showLoading must run first because it creates the dialog passed to the handler next.
		// Otherwise the handler would hold null and never dismiss the view.
		showLoading();
		mPlaceOrderCallback = placeOrderCallback;
		mInternalHandler.setPlaceOrderCallback(mPlaceOrderCallback);
		mInternalHandler.setR2LoadingView(mR2LoadingView);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String placeOrderResponse = NetworkService.sendRequest(mPlaceOrder);
				
				GoogleIabLogger.d("PlaceOrderHelper response : " + placeOrderResponse);
				Message message = new Message();
				message.obj = placeOrderResponse;
				// The flag is checked only after the blocking request returns, so a cancel at any
				// point during the request turns the reply into CANCEL_FLAG.
				if(isLoadingViewCancelled) {
					GoogleIabLogger.d("user canceled placeorder");
					message.what = CANCEL_FLAG;
				}
				else {
					GoogleIabLogger.d("user finished placeorder");
					message.what = FINISH_FLAG;
				}
				mInternalHandler.sendMessage(message);
				
			}
		}).start();
	}
	
	private void showLoading() {
		mR2LoadingView = new R2LoadingView(mAct);
		mR2LoadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				isLoadingViewCancelled = true;
				if (null != mPlaceOrderCallback) {
					mPlaceOrderCallback.onCancel();
				}
			}
		});
		mR2LoadingView.show();
		// The flag is reset on each call, so a helper whose previous dialog was cancelled can
		// place a new order.
		isLoadingViewCancelled = false;
	}
	
	private static class InternalHandler extends Handler {
		
		private R2LoadingView r2LoadingView;
		private GoogleIabCallback<String> placeOrderCallback;
		
		public InternalHandler() {
		}
		
		public void setPlaceOrderCallback(GoogleIabCallback<String> placeOrderCallback) {
			this.placeOrderCallback = placeOrderCallback;
		}
		
		public void setR2LoadingView(R2LoadingView r2LoadingView) {
			this.r2LoadingView = r2LoadingView;
		}

		@Override
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			int flag = msg.what;
			// a cancelled order has already been reported through onCancel
			if (FINISH_FLAG == flag) {
				handleResponse(response);
				return;
			}
			
		}

		private void handleResponse(String response) {
			// The dialog is dismissed before any callback, for every finished reply.
			dismissLoading();
			if (TextUtils.isEmpty(response)) {
				GoogleIabLogger.e("place order failed, response is null");
				if (null != placeOrderCallback) {
					// -2000 marks a null or empty reply.
					placeOrderCallback.onError(new GoogleIabError(-2000, "response of placing order is null"));
				}
			}
			else {
				JSONObject responseJSON = null;
				try {
					responseJSON = new JSONObject(response);
					// A reply without "code" gets -2222 and goes to onError, so
					// {"code":3,"msg":"x"} gives onError(3, "x") and {"msg":"x"} gives
					// onError(-2222, "x").
					int code = responseJSON.optInt("code", -2222);
					if (0 == code) {
						// A code-0 reply without "data" throws here and is reported as -2001.
						JSONObject jsonObject = responseJSON.getJSONObject("data");
						String cno = jsonObject.optString("cno");
						GoogleIabLogger.d("place order success, cno : " + cno);
						if (null != placeOrderCallback) {
							placeOrderCallback.onSuccess(cno);
						}
					}
					else {
						String msg = responseJSON.optString("msg");
						GoogleIabLogger.d("place order error, msg : " + msg);
						if (null != placeOrderCallback) {
							placeOrderCallback.onError(new GoogleIabError(code, msg));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					GoogleIabLogger.e("parse response of placing order occurs the exception, msg : " + e.getLocalizedMessage());
					if (null != placeOrderCallback) {
						// -2001 marks a reply that is not valid JSON or lacks the expected "data"
						// object.
						placeOrderCallback.onError(new GoogleIabError(-2001, e.getLocalizedMessage()));
					}
				}
			}
		}
		
		private void dismissLoading() {
			if (null != r2LoadingView) {
				r2LoadingView.dismiss();
			}
		}
	}
	
	
}
