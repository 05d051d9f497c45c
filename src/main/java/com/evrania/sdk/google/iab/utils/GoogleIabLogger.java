/*
 * Each of the three methods checks the debug flag before every message and drops the message while
 * the flag is false.
 */
package com.evrania.sdk.google.iab.utils;

import android.util.Log;

import com.evrania.sdk.google.iab.R2GoogleIabApi;

/**
 * Logs under a single tag. All levels are switched by R2GoogleIabApi.IS_GOOGLE_IAB_DEBUG_ON.
 */
public class GoogleIabLogger {
	
	/**
	 * Every message is written under this tag, so all of them can be filtered together.
	 */
	private final static String R2_SDK_GOOGLE_IAB = "r2_sdk_google_iab";
	
	public static void d(String msg) {
		if (R2GoogleIabApi.IS_GOOGLE_IAB_DEBUG_ON) {
			Log.d(R2_SDK_GOOGLE_IAB, msg);
		}
	}
	
	public static void i(String msg) {
		if (R2GoogleIabApi.IS_GOOGLE_IAB_DEBUG_ON) {
			Log.i(R2_SDK_GOOGLE_IAB, msg);
		}
	}
	
	public static void e(String msg) {
		if (R2GoogleIabApi.IS_GOOGLE_IAB_DEBUG_ON) {
			Log.e(R2_SDK_GOOGLE_IAB, msg);
		}
	}
}
