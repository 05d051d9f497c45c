package com.evrania.sdk.r2api.callback;

import com.evrania.sdk.entity.response.ResponseLoginData;
import com.evrania.sdk.google.games.entity.GoogleGamesUserInfo;

/**
 * Result of GoogleGamesBindAndSwitchHelper: 1 bound, 2 or 3 switched (with the Google Games user
 * and the login result), anything else failed.
 */
public interface GGBindAndSwitchCallback {

	void onCompleted(int code, String msg, GoogleGamesUserInfo googleGamesUserInfo, ResponseLoginData loginResult);
}
