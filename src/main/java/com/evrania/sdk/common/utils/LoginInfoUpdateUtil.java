package com.evrania.sdk.common.utils;

import android.content.Context;

import com.evrania.sdk.entity.response.ResponseLoginData;

/**
 * Keeps the user of the latest successful login.
 */
public class LoginInfoUpdateUtil {

	/**
	 * Stores the logged-in r2 uid (SharedPreferenceUtil.getUserId reads it back).
	 */
	public static void update(Context context, ResponseLoginData loginData) {
		R2Logger.i("LoginInfoUpdateUtil update() called");
		SharedPreferenceUtil.putUserId(context, loginData.getR2Uid());
	}
}
