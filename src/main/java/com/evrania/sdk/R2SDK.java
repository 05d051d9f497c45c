package com.evrania.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.NickNameUtils;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.entity.response.ResponseQueryIdsRelationshipData;
import com.evrania.sdk.entity.response.ResponseUnbindThirdPartyUidData;
import com.evrania.sdk.r2api.util.R2APILoginTokenHelper;

/**
 * Entry point of the R2 account calls: logins (with the saved token, Facebook, Google Games, guest
 * or a given third-party uid), the saved names, logout, unbinding and the ids relationship query.
 */
public class R2SDK {

	private static volatile R2SDK instance = null;

	private Context mContext;

	private R2SDK(Context context) {
		mContext = context.getApplicationContext();
	}

	public static R2SDK getInstance(Context context) {
		if (instance == null) {
			synchronized (R2SDK.class) {
				if (instance == null) {
					instance = new R2SDK(context);
				}
			}
		}
		return instance;
	}

	/**
	 * @return true when a login token saved by an earlier login exists
	 */
	public boolean isTokenExists(Context context) {
		return R2Checker.isStringNotNullAndEmpty(R2APILoginTokenHelper.getLoginToken(context));
	}

	/**
	 * Logs in with the saved login token. Without a saved token the callback gets onError; a
	 * successful login saves the token it answers with and updates the login info.
	 */
	public void loginWithToken(Activity act, final R2Callback<ResponseLoginData> callback) {
		final Context ctx = act.getApplicationContext();
		String loginToken = R2APILoginTokenHelper.getLoginToken(ctx);
		if (TextUtils.isEmpty(loginToken)) {
			R2Logger.e("loginWithToken: no login token saved, so callback error");
			if (callback != null) {
				callback.onError(new R2Error("-1", "login token not exists"));
			}
			return;
		}
		new R2TokenLogin(ctx, loginToken,
				R2NewLoginWithThirdPartyUidBindedHelper.savingToken(ctx, callback)).executeAsync();
	}

	public void loginWithFacebookUid(Activity act, R2Callback<ResponseLoginData> callback) {
		new R2LoginWithFacebookId(act, callback).doLogin();
	}

	public void loginWithGoogleGamesUid(Activity act, R2Callback<ResponseLoginData> callback) {
		new R2LoginWithGoogleGamesId(act, callback).doLogin();
	}

	public void loginWithGuestUid(Activity act, R2Callback<ResponseLoginData> callback) {
		new R2LoginWithGuestId(act, callback).doLogin();
	}

	/**
	 * Logs in with the given third-party uid and type; the token is not saved here.
	 */
	public void loginWithThirdPartyUid(String thirdPartyUid, String thirdPartyType,
			R2Callback<ResponseLoginData> callback) {
		R2Login r2Login = new R2Login(mContext, callback);
		r2Login.initThirdPartyUidLoginData(thirdPartyUid, thirdPartyType);
		r2Login.executeAsync();
	}

	/**
	 * Blocks until the server answers, so never call it on the UI thread.
	 *
	 * @return the answer, or null when no answer came
	 */
	public ResponseQueryIdsRelationshipData queryR2UidByThirdPartyUidSync(String thirdPartyUid,
			String thirdPartyType) {
		return new R2IdsRelationshipQuery(mContext, thirdPartyUid, thirdPartyType, null).executeSync();
	}

	public String getFacebookName(Context context, String facebookUid) {
		return NickNameUtils.getFbNickname(context, facebookUid);
	}

	public String getGoogleGamesName(Context context, String googleGamesUid) {
		return NickNameUtils.getGoogleGamesNickname(context, googleGamesUid);
	}

	public void logout(Context context) {
		R2Logger.i("R2SDK logout() called");
		R2APILoginTokenHelper.clearLoginToken(context);
	}

	public void unbindThridPartyUid(String r2Uid, String thirdPartyType,
			R2Callback<ResponseUnbindThirdPartyUidData> callback) {
		new R2ThirdPartyUidUnbind(mContext, r2Uid, thirdPartyType, callback).executeAsync();
	}
}
