/*
 * Logs in through Facebook with third-party type "2" and always hands the outcome to the base
 * helper's onThirdPartyLoginFinished. A non-empty Facebook uid is passed as it is. An empty uid,
 * an error or a cancel passes "" instead, so Facebook failures are never reported to the caller
 * directly.
 */
package com.evrania.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.facebook.R2FacebookApi;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbUserInfo;

/**
 * Facebook is used to login R2SDK. the thirdPartyType = "2"
 * 
 */
public class R2LoginWithFacebook extends
		R2LoginWithThirdPartyUidBindedHelper {

	public R2LoginWithFacebook(Activity act,
			R2Callback<ResponseLoginData> callback) {
		super(act, "2", callback);
	}

	@Override
	public void doThirdPartyLogin() {
		R2FacebookApi.login(mainActivity.getApplicationContext(), fbCallback);
	}

	/**
	 * None of the three branches reports a failure itself. Each one ends in
	 * onThirdPartyLoginFinished.
	 */
	private FbICallback<FbUserInfo> fbCallback = new FbICallback<FbUserInfo>() {

		@Override
		public void onSuccess(FbUserInfo loginResult) {
			R2Logger.i("LoginWithFacebook Succeeded");
			String fbUid="";
			if(loginResult!=null){
				fbUid=loginResult.getUserId();
			}
			if (TextUtils.isEmpty(fbUid)) {
				doTokenOrTempLogin();
			} else {
				onThirdPartyLoginFinished(fbUid);
			}
		}

		@Override
		public void onError(FbError error) {
			R2Logger.i("LoginWithFacebook Error : " + error);
			doTokenOrTempLogin();
		}

		@Override
		public void onCancel() {
			R2Logger.i("LoginWithFacebook Canceled");
			doTokenOrTempLogin();
		}
	};

	/**
	 * Passes an empty uid to the base helper in place of a Facebook uid.
	 */
	private void doTokenOrTempLogin() {
		R2Logger.e("doTokenOrTempLogin() called");
		onThirdPartyLoginFinished("");
	}
}
