/*
 * Logs in through Facebook with third-party type "2" and passes the Facebook user id to the base
 * helper's onThirdPartyLoginFinished. Unlike R2LoginWithFacebook, Facebook errors and cancels go
 * straight to loginCallback instead of falling back to an empty uid.
 */
package com.evrania.sdk;

import android.app.Activity;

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
public class R2LoginWithFacebookId extends
		R2NewLoginWithThirdPartyUidBindedHelper {

	public R2LoginWithFacebookId(Activity act,
			R2Callback<ResponseLoginData> callback) {
		super(act, "2", callback);
	}

	@Override
	public void doThirdPartyLogin() {
		R2FacebookApi.login(mainActivity.getApplicationContext(), fbCallback);
	}
	private FbICallback<FbUserInfo> fbCallback = new FbICallback<FbUserInfo>() {

		@Override
		public void onSuccess(FbUserInfo loginResult) {
			R2Logger.i("LoginWithFacebook Succeeded");
			// The user id is passed on as returned, without an empty check.
			onThirdPartyLoginFinished(loginResult.getUserId());
		}

		@Override
		public void onError(FbError error) {
			R2Logger.i("LoginWithFacebook Error : " + error);
			if(loginCallback != null){
				// The numeric Facebook error code is turned into a string by concatenation. The
				// error is skipped when no callback is set.
				loginCallback.onError(new R2Error(""+error.getCode(), error.getMsg()));
			}
		}

		@Override
		public void onCancel() {
			R2Logger.i("LoginWithFacebook Canceled");
			if(loginCallback != null){
				loginCallback.onCancel();
			}
		}
	};

}
