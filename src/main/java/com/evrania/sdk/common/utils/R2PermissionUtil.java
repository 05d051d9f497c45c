package com.evrania.sdk.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class R2PermissionUtil {

	/**
	 * Whether the app may write the built-in sdcard, where the SDK keeps a second copy of its
	 * files.
	 */
	public static boolean isAccessExternalStoragePermissionGranted(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}
}
