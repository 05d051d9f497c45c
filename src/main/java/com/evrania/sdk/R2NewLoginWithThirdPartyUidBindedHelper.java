package com.evrania.sdk;

import android.app.Activity;
import android.content.Context;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.LoginInfoUpdateUtil;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2NewLoginTokenUtil;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;

/**
 * Base of the logins that first get a third-party uid (doThirdPartyLogin) and then log in to R2
 * with that uid and the helper's thirdPartyType (onThirdPartyLoginFinished). A successful login
 * with a token saves the token and updates the login info; loginCallback then gets the result,
 * the server's code and msg as R2Error, or "-404" when no answer came.
 */
public abstract class R2NewLoginWithThirdPartyUidBindedHelper {

	protected Activity mainActivity;
	protected R2Callback<ResponseLoginData> loginCallback;
	protected String thirdPartyType;

	public R2NewLoginWithThirdPartyUidBindedHelper(Activity act, String thirdPartyType,
			R2Callback<ResponseLoginData> callback) {
		this.mainActivity = act;
		this.thirdPartyType = thirdPartyType;
		this.loginCallback = callback;
	}

	public abstract void doThirdPartyLogin();

	public void doLogin() {
		R2Logger.i(getClass().getSimpleName() + " doLogin() called, thirdPartyType = " + thirdPartyType);
		doThirdPartyLogin();
	}

	public void onThirdPartyLoginFinished(String thirdPartyUid) {
		R2Logger.i("third party login finished, so login R2 with thirdPartyType = " + thirdPartyType);
		Context ctx = mainActivity.getApplicationContext();
		R2Login r2Login = new R2Login(ctx, savingToken(ctx, loginCallback));
		r2Login.initThirdPartyUidLoginData(thirdPartyUid, thirdPartyType);
		r2Login.setRequestUrl(R2RequestURL.LOGIN.getUrl());
		r2Login.executeAsync();
	}

	/**
	 * Wraps a login callback: a successful login with a token first saves the token and updates
	 * the login info.
	 */
	static R2Callback<ResponseLoginData> savingToken(final Context ctx,
			final R2Callback<ResponseLoginData> callback) {
		return new R2Callback<ResponseLoginData>() {
			@Override
			public void onSuccess(ResponseLoginData loginData) {
				R2Logger.i("Login Succeeded - " + loginData.toString());
				// only a non-empty token is saved
				if (R2Checker.isStringNotNullAndEmpty(loginData.getToken())) {
					LoginInfoUpdateUtil.update(ctx, loginData);
					R2NewLoginTokenUtil.saveOrUpdateLoginToken(ctx, loginData.getToken());
				}
				if (callback != null) {
					callback.onSuccess(loginData);
				}
			}

			@Override
			public void onError(R2Error error) {
				if (callback != null) {
					callback.onError(error);
				}
			}

			@Override
			public void onCancel() {
				if (callback != null) {
					callback.onCancel();
				}
			}
		};
	}
}
