/*
 * Logs in as a guest with a locally stored temporary id. A worker thread asks the server,
 * synchronously, which accounts are bound to that id under type "5". If Facebook or Google is
 * bound, it swaps in a refreshed id. The outcome is posted to the main thread, where the inherited
 * callbacks run.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.config.R2Constants;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.entity.response.ResponseQueryIdsRelationshipData;
import com.evrania.sdk.r2api.util.R2APINewTempLoginUtil;

public class R2LoginWithGuestId extends R2NewLoginWithThirdPartyUidBindedHelper {

	public R2LoginWithGuestId(Activity act,
			R2Callback<ResponseLoginData> callback) {
		super(act, "5", callback);
	}

	@Override
	public void doThirdPartyLogin() {
		// Bound to the main looper, so every result posted from the worker thread runs on the UI
		// thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				String visitorUserID = R2APINewTempLoginUtil
						.getTempLoginId(mainActivity.getApplicationContext());
				final ResponseQueryIdsRelationshipData responseData = R2SDK.getInstance(mainActivity)
						.queryR2UidByThirdPartyUidSync(visitorUserID, "5");

				// A null response is reported as error code -404, and no login is attempted.
				if (responseData == null) {
					R2Logger.d("query result is null, so callback error");
					final R2Error error = new R2Error();
					error.setCode("-404");
					error.setDesc("null network response");
					handler.post(new Runnable() {
						public void run() {
							if (loginCallback != null) {
								loginCallback.onError(error);
							}
						}
					});
				} else {
					R2Logger.d("query some result return ");
					// Only an OK response can trigger the refresh; any other code still logs in
					// with the original guest id.
					if (responseData.getCode().equals(R2Constants.RESPONSE_OK)) {
						String fbUid = responseData.getFBUid();
						String googleUid = responseData.getGPUid();
						R2Logger.d("fbUid = " + fbUid + ", googleUid = "
								+ googleUid);
						// A guest id already bound to Facebook or Google gets replaced by a fresh one
						if (!TextUtils.isEmpty(googleUid)
								|| !TextUtils.isEmpty(fbUid)) {
							visitorUserID = R2APINewTempLoginUtil
									.getRefreshTempLoginId(mainActivity
											.getApplicationContext());
						}
					}
					// Copied into a final local so the posted Runnable can capture it.
					final String guestId = visitorUserID;
					handler.post(new Runnable() {
						public void run() {
							onThirdPartyLoginFinished(guestId);
						}
					});
				}
			}
		}).start();
	}
}
