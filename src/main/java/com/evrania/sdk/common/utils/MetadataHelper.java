package com.evrania.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evrania.sdk.config.R2Constants;

/**
 * Reads the SDK's meta-data entries from the application's manifest.
 */
public class MetadataHelper {

	public static String getGameId(Context context) {
		return getMetaData(context, R2Constants.GAME_META_DATA.R2_GAME_ID);
	}

	public static String getChannelId(Context context) {
		return getMetaData(context, R2Constants.GAME_META_DATA.R2_CHANNEL_ID);
	}

	public static String getOpPlatform(Context context) {
		return getMetaData(context, R2Constants.GAME_META_DATA.R2_OP_PLATFORM);
	}

	/**
	 * A number written as the value comes back as its text, for example 1001 as "1001".
	 *
	 * @return the meta-data value, or null when the manifest has no such entry
	 */
	private static String getMetaData(Context context, String name) {
		String value = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			if (metaData != null && metaData.get(name) != null) {
				value = String.valueOf(metaData.get(name));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
