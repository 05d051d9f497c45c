/*
 * Thin helpers over Android SharedPreferences. The string get and put methods open a named file in
 * private mode and check their arguments first. When a check fails, the getter falls back to ""
 * and the setter returns null. A separate method reads one key from the app's default preferences.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {

	public static SharedPreferences getSharedPreferencesByNameWithMode(Context context, String preferencesFileName, int mode) {
		return context.getSharedPreferences(preferencesFileName, mode);
	}

	public static SharedPreferences getSharedPreferencesByName(Context context, String preferencesFileName) {
		return getSharedPreferencesByNameWithMode(context, preferencesFileName, Context.MODE_PRIVATE);
	}

	public static String getStringFromSharedPreferences(Context context, String preferencesFileName, String key) {
		String value = "";
		// A null context or an empty file name or key returns "" without touching storage, and a
		// missing key also returns "".
		if (null != context && R2Checker.isStringNotNullAndEmpty(preferencesFileName) && R2Checker.isStringNotNullAndEmpty(key)) {
			SharedPreferences sp = getSharedPreferencesByName(context, preferencesFileName);
			if (null != sp) {
				value = sp.getString(key, "");
			}
		}
		return value;
	}

	public static String putStringToSharedPreferences(Context context, String preferencesFileName, String key,
			String value) {
		String result = null;
        // Uses the same checks as the getter; on failure null is returned and nothing is written.
        // commit writes synchronously on the calling thread.
        if (null != context && R2Checker.isStringNotNullAndEmpty(preferencesFileName) && R2Checker.isStringNotNullAndEmpty(key)) {
            SharedPreferences sp = getSharedPreferencesByName(context, preferencesFileName);
            if (null != sp && null != sp.edit()) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, value);
                editor.commit();
                result = value;
            }
        }
		return result;
	}
	
	public static String getChannelIdFromAdjust(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// Returns "" when the key was never set.
		return preferences.getString("AdjustInstallReferrer", "");
	}

}
