package com.evrania.sdk.google.iab;

import android.content.Context;

import com.evrania.sdk.google.iab.entity.R2PayResult;
import com.evrania.sdk.google.iab.utils.GoogleIabLogger;

import java.util.ArrayList;

/**
 * Sends the stored orders (purchases the SDK server has not answered yet) to the server again,
 * on a worker thread, and removes each one the server answers.
 */
public class IabResubmitOrderHelper {
	
	private Context mContext;
	
	public IabResubmitOrderHelper(Context context) {
		mContext = context.getApplicationContext();
	}
	
	public void resubmitOrder() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayResultDbHelper orderStore = new PayResultDbHelper(mContext);
				ArrayList<R2PayResult> payResults = orderStore.getAllPayResults();
				GoogleIabLogger.i("resubmitOrder(), stored orders : " + payResults.size());
				for (R2PayResult payResult : payResults) {
					// Kept for the next start when the server cannot be reached.
					if (PayResultSender.notifySdkServer(payResult, mContext)) {
						orderStore.deletePayResult(payResult);
					}
				}
			}
		}).start();
	}
}
