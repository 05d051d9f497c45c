package com.evrania.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.LoginInfoUpdateUtil;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2NewLoginTokenUtil;
import com.evrania.sdk.config.R2Constants;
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
		final R2Login r2Login = new R2Login(mainActivity.getApplicationContext(), null);
		r2Login.initThirdPartyUidLoginData(thirdPartyUid, thirdPartyType);
		r2Login.setRequestUrl(R2RequestURL.LOGIN.getUrl());
		doRequest(r2Login);
	}

	/**
	 * Sends the request off the main thread and handles its answer on the main thread.
	 */
	protected void doRequest(final R2ApiRequest<?, ResponseLoginData> request) {
		final Handler handler = new Handler(Looper.getMainLooper());
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final ResponseLoginData loginData = request.executeSync();
				handler.post(new Runnable() {
					@Override
					public void run() {
						handleResponse(loginData);
					}
				});
			}
		});
	}

	protected void handleResponse(ResponseLoginData loginData) {
		if (loginData == null) {
			R2Logger.e("Login Failed [network problems]");
			R2Error error = new R2Error();
			error.setCode("-404");
			error.setDesc("null network response");
			if (loginCallback != null) {
				loginCallback.onError(error);
			}
			return;
		}
		String code = loginData.getCode();
		if (R2Constants.RESPONSE_OK.equals(code)) {
			R2Logger.i("Login Succeeded - " + loginData.toString());
			// only a non-empty token is saved
			if (R2Checker.isStringNotNullAndEmpty(loginData.getToken())) {
				Context ctx = mainActivity.getApplicationContext();
				LoginInfoUpdateUtil.update(ctx, loginData);
				R2NewLoginTokenUtil.saveOrUpdateLoginToken(ctx, loginData.getToken());
			}
			if (loginCallback != null) {
				loginCallback.onSuccess(loginData);
			}
		} else {
			R2Logger.e("Login Failed [code:" + code + ", msg:" + loginData.getMsg() + "]");
			if (loginCallback != null) {
				loginCallback.onError(new R2Error(code, loginData.getMsg()));
			}
		}
	}
}
