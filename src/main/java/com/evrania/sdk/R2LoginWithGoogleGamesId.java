/*
 * Starts a Google Games sign-in on the inherited activity and feeds its result into the inherited
 * third-party login flow. On success the Google Games user id goes to onThirdPartyLoginFinished,
 * while errors and cancellation go straight to the login callback, if one is set.
 */
package com.evrania.sdk;

import android.app.Activity;

import com.evrania.sdk.callbacks.R2Callback;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.entity.R2Error;
import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.R2GoogleGamesApi;
import com.evrania.sdk.google.games.callback.GoogleGamesCallback;
import com.evrania.sdk.google.games.entity.GoogleGamesError;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;

public class R2LoginWithGoogleGamesId extends R2NewLoginWithThirdPartyUidBindedHelper {

	public R2LoginWithGoogleGamesId(Activity act,
			R2Callback<ResponseLoginData> callback) {
		// The "3" is the third-party type code handed to the base helper; the guest login passes
		// "5".
		super(act, "3", callback);
	}

	@Override
	public void doThirdPartyLogin() {
		R2GoogleGamesApi.login(mainActivity,
				new GoogleGamesCallback<GoogleGamesUserInfo>() {
					@Override
					public void onSuccess(GoogleGamesUserInfo userInfo) {
						R2Logger.i("R2LoginWithGoogleGamesId Succeeded");
						onThirdPartyLoginFinished(userInfo.getUserId());
					}

					@Override
					public void onError(GoogleGamesError error) {
						R2Logger.i("R2LoginWithGoogleGamesId Error : " + error);
						if (loginCallback != null) {
							// The numeric code becomes a string by concatenation, so code 7 is
							// sent as "7".
							loginCallback
									.onError(new R2Error("" + error.getCode(),
											error.getMsg()));
						}
					}

					@Override
					public void onCancel() {
						R2Logger.i("R2LoginWithGoogleGamesId Canceled");
						if (loginCallback != null) {
							loginCallback.onCancel();
						}
					}
				});
	}
}
