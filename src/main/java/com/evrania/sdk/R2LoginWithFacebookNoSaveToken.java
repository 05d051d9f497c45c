/*
 * Logs in through Facebook and then calls R2SDK.loginWithThirdPartyUid with the Facebook uid and
 * type "2". The caller's callback is passed straight through, so the caller receives that login's
 * result directly. Unlike the helper-based classes, it has no base-class flow: a missing uid, an
 * error or a cancel ends the login here.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbUserInfo;

/**
 * Facebook is used to login R2SDK. the thirdPartyType = "2"
 * 
 */
public class R2LoginWithFacebookNoSaveToken {

	private Activity mainActivity;
	private R2Callback<ResponseLoginData> loginCallback;

	public R2LoginWithFacebookNoSaveToken(Activity act,
			R2Callback<ResponseLoginData> callback) {
		// Both fields are set only here and are read by fbCallback.
		mainActivity = act;
		loginCallback = callback;
	}

	public void doLogin() {
		R2FacebookApi.login(mainActivity.getApplicationContext(), fbCallback);
	}

	// facebook login success means thirdPartyLogin success, and then checks the
	// thirdPartyUid
	private FbICallback<FbUserInfo> fbCallback = new FbICallback<FbUserInfo>() {

		@Override
		public void onSuccess(FbUserInfo loginResult) {
			R2Logger.i("Login Facebook Succeeded");
			String fbUid="";
			if(loginResult!=null){
				fbUid=loginResult.getUserId();
			}
			// The same loginCallback is handed to the SDK login, so success and errors from that
			// step reach the caller without passing through this class again.
			if (!TextUtils.isEmpty(fbUid)) {
				R2SDK.getInstance(mainActivity.getApplicationContext())
						.loginWithThirdPartyUid(fbUid,
								"2",
								loginCallback);
			} else {
				R2Logger.e("fbuid is null, so callback error");
				if (loginCallback != null) {
					// An empty Facebook uid is reported as a cancel, not as an error.
					loginCallback.onCancel();
				}
			}
		}

		@Override
		public void onError(FbError error) {
			R2Logger.i("Login Facebook Error : " + error);
			if (loginCallback != null) {
				// The FbError code is turned into a string for R2Error. The error is skipped when
				// no callback is set.
				loginCallback.onError(new R2Error(error.getCode()+"", error.getMsg()));
			}
		}

		@Override
		public void onCancel() {
			R2Logger.i("Login Facebook Canceled");
			if (loginCallback != null) {
				loginCallback.onCancel();
			}
		}
	};

}
