package com.evrania.sdk.google.iab.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.evrania.sdk.common.utils.SharedPreferenceUtil;
import com.evrania.sdk.config.R2Constants;

import java.util.Locale;

/**
 * The common fields of the pay requests (see BaseRequest). A value that cannot be read is "", so
 * the request leaves that field out.
 */
public class R2IABUtil {
	
	public static String getDeviceid(Context ctx) {
		String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}
	
	public static String getGameid(Context ctx) {
		return getMetaData(ctx, R2Constants.GAME_META_DATA.R2_GAME_ID);
	}
	
	public static String getPlatform(Context ctx) {
		return getMetaData(ctx, R2Constants.GAME_META_DATA.R2_OP_PLATFORM);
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
		return Locale.getDefault().getLanguage();
	}
	
	/**
	 * Any value type is read as text, so a number-like value (kept as Integer or Float) still
	 * comes back.
	 */
	private static String getMetaData(Context ctx, String name) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.get(name) != null) {
				return metaData.get(name).toString();
			}
		} catch (Exception e) {
			GoogleIabLogger.e("meta-data " + name + " not readable : " + e);
		}
		return "";
	}
}
