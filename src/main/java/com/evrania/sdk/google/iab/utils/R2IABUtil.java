/*
 * Reads device, app and SDK values from the Android settings, the build info, the locale, the
 * package manager and the SDK's metadata and preference helpers. Each method reads its value on
 * every call, and the class keeps no state.
 */
package com.evrania.sdk.google.iab.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.evrania.sdk.common.utils.MetadataHelper;
import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.config.R2Constants;

import java.util.Locale;

/**
 * The common fields of the pay requests (see BaseRequest). A value that cannot be read is "" or
 * null, so the request leaves that field out.
 */
public class R2IABUtil {
	
	public static String getDeviceid(Context ctx) {
		String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The ANDROID_ID setting can be missing, and a null becomes "".
		return androidId == null ? "" : androidId;
	}
	
	public static String getGameid(Context ctx) {
		return MetadataHelper.getGameId(ctx);
	}
	
	public static String getPlatform(Context ctx) {
		return MetadataHelper.getOpPlatform(ctx);
	}
	
	public static String getAdref(Context ctx) {
		return SharedPreferenceUtil.getAdRef(ctx);
	}
	
	public static String getOs() {
		return "android";
	}
	
	public static String getOsversion() {
		return Build.VERSION.RELEASE;
	}
	
	public static String getSdkversion() {
		return R2Constants.VERSION.NAME;
	}
	
	public static String getAppversion(Context ctx) {
		try {
			// Any failure, for example a package that cannot be found, is logged and gives ""
			// instead of being thrown.
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			GoogleIabLogger.e("app version not readable : " + e);
			return "";
		}
	}
	
	public static String getBrand() {
		return Build.BRAND;
	}
	
	public static String getLang() {
		// Only the language part of the default locale, for example "en" for English (United
		// States), without the country.
		return Locale.getDefault().getLanguage();
	}
}
