/*
 * Builds a DeviceInfo from the Build brand, model and release, the default Locale and the Secure
 * ANDROID_ID, which DeviceInfo.buildJson then turns into JSON.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.evrania.sdk.entity.DeviceInfo;

import java.util.Locale;

public class DeviceUtil {

	/**
	 * Collects the device description sent with every request.
	 */
	public static DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setBrand(Build.BRAND);
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setOsVersion(Build.VERSION.RELEASE);
		// Read on each call, so a locale change shows in the next request.
		deviceInfo.setLanguage(Locale.getDefault().getLanguage());
		deviceInfo.setCountry(Locale.getDefault().getCountry());
		deviceInfo.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		return deviceInfo;
	}
}
