package com.evrania.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2NewLoginTokenUtil;
import com.evrania.sdk.config.R2RequestURL;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.r2api.util.R2APINewTempLoginUtil;

/**
 * The older login base: like R2NewLoginWithThirdPartyUidBindedHelper for a non-empty third-party
 * uid. Without one (the third-party login failed or was cancelled) it logs in with the saved
 * login token if there is one, else as a guest (type "5") with the temp login id.
 */
public abstract class R2LoginWithThirdPartyUidBindedHelper extends
		R2NewLoginWithThirdPartyUidBindedHelper {

	public R2LoginWithThirdPartyUidBindedHelper(Activity act, String thirdPartyType,
			R2Callback<ResponseLoginData> callback) {
		super(act, thirdPartyType, callback);
	}

	@Override
	public void onThirdPartyLoginFinished(String thirdPartyUid) {
		if (!TextUtils.isEmpty(thirdPartyUid)) {
			super.onThirdPartyLoginFinished(thirdPartyUid);
			return;
		}
		final Context ctx = mainActivity.getApplicationContext();
		// The token and the temp login id are read off the main thread: the temp login id may
		// ask for the advertising id.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				R2Callback<ResponseLoginData> callback = savingToken(ctx, loginCallback);
				String loginToken = R2NewLoginTokenUtil.getLoginToken(ctx);
				if (!TextUtils.isEmpty(loginToken)) {
					R2Logger.i("no third party uid, so login with the saved token");
					new R2TokenLogin(ctx, loginToken, callback).executeAsync();
				} else {
					R2Logger.i("no third party uid and no saved token, so login as a guest");
					R2Login r2Login = new R2Login(ctx, callback);
					r2Login.initThirdPartyUidLoginData(R2APINewTempLoginUtil.getTempLoginId(ctx), "5");
					r2Login.setRequestUrl(R2RequestURL.LOGIN.getUrl());
					r2Login.executeAsync();
				}
			}
		});
	}
}
