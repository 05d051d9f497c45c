/*
 * Supplies a temporary login id and keeps it stored between calls. getTempLoginId reads the id
 * through R2NewTempLoginUtil. When nothing is stored, it builds a new id from the Google
 * advertising id, falling back to a random UUID, and then writes the id back.
 * getRefreshTempLoginId always replaces the stored id with a new UUID. The private helpers mirror
 * the id into an app-storage file and an external-storage file, and touch the external file only
 * while permission is granted.
 */
package com.evrania.sdk.r2api.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.evrania.sdk.common.utils.AppFileHelper;
import com.evrania.sdk.common.utils.FileHelper;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2NewTempLoginUtil;
import com.evrania.sdk.common.utils.R2PermissionUtil;
import com.evrania.sdk.common.utils.UUIDFactory;
import com.evrania.sdk.config.R2Constants;

// temp login 的存取工具辅助类
public class R2APINewTempLoginUtil {
	
	/**
	 * The id is saved back on every call, even when it was just read, so the first call fixes the
	 * id that later calls return.
	 */
	public static String getTempLoginId(Context context) {
		String id = R2NewTempLoginUtil.getTempLoginId(context);
		
		if (TextUtils.isEmpty(id)) {
			R2Logger.i("temploginid is generated");			
			id = generateTempLoginId(context);
		}
		
		R2NewTempLoginUtil.saveTempLoginId(context, id);
		
		return id;
	}
	
	/**
	 * Unlike getTempLoginId, this never consults the advertising id and always overwrites whatever
	 * id was stored.
	 */
	public static String getRefreshTempLoginId(Context context) {
		R2Logger.d("getRefreshTempLoginId() called");
		String id = UUIDFactory.generateUUID();
		R2NewTempLoginUtil.saveTempLoginId(context, id);
		return id;
	}
	
	// Prefers the Google advertising id, falls back to a random UUID
	private static String generateTempLoginId(Context context) {
		String id = "";
		
		try {
		    // Any exception from the lookup is caught and resets id to empty, so control always
		    // reaches the UUID fallback below.
		    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
		    id = info.getId();
		    R2Logger.i("get the google ad id success, id = " + id);
		} catch (Exception e) {
			e.printStackTrace();
			id = "";
		}
		
		// Covers both a failed lookup and one that returns a null or empty id; for example, if
		// getAdvertisingIdInfo throws, id is "" here and a fresh UUID is returned.
		if (TextUtils.isEmpty(id)) {
			id = UUIDFactory.generateUUID();
		}
		
		return id;
	}

    /**
     * Checks the app file first and falls back to the external-storage file only when that gives
     * nothing; any exception along the way yields null.
     */
    @SuppressWarnings("unused")
	private static String getTempLoginIdFromLocal(Context context) {
		R2Logger.i("getTempLoginId() called");
		
		String tempLoginId = null;
		
		try {
			tempLoginId = getTempLoginIdFromAppFile(context);
			if (TextUtils.isEmpty(tempLoginId)) {
				R2Logger.i("cannot find tempLoginId in the app file");
				tempLoginId = getTempLoginIdFromExSdCard(context);
				if (TextUtils.isEmpty(tempLoginId)) {
					R2Logger.i("cannot find tempLoginId in the built-in sdcard file");
				} else {
					R2Logger.i("find login tempLoginId in the built-in sdcard file");
				}
			} else {
				R2Logger.i("find login tempLoginId in the app file");
			}
		} catch (Exception e) {
			e.printStackTrace();
			tempLoginId = null;
		}
		
		return tempLoginId;
	}
	
	/**
	 * Both writes run independently, so an app-file failure still lets the external write go
	 * ahead; the outcomes are only logged.
	 */
	private static void saveTempLoginId(Context context, String id) {
		R2Logger.i("saveTempLoginId() called");
		
		if (saveTempLoginIdToAppFile(context, id)) {
			R2Logger.i("tempLoginId is saved in the app new file");
		}
		
		if (saveTempLoginIdToExSdCard(context, id)) {
			R2Logger.i("tempLoginId is saved in the built-in sdcard new file");
		}
    }
	
	private static boolean saveTempLoginIdToAppFile(Context context, String tempLoginId) {
		boolean result = false;
		
		// Writes only when R2Checker accepts the id; otherwise it returns false and leaves the
		// file unchanged.
		if (R2Checker.isStringNotNullAndEmpty(tempLoginId)) {
			result = AppFileHelper.saveContent(context, R2Constants.getR2APITempLoginIdSaveName(), tempLoginId);
		}
		
		return result;
	}
	
	private static boolean saveTempLoginIdToExSdCard(Context context, String tempLoginId) {
		boolean result = false;
		
		// The permission check comes before the id is examined, so without permission the result
		// is false whatever the id.
		if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
			return false;
		}
		
		if (R2Checker.isStringNotNullAndEmpty(tempLoginId)) {
			try {
				result = FileHelper.saveStringToFile(context, tempLoginId, R2Constants.getR2APITempLoginIdSavePath(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
        return result;
	}
	
	private static String getTempLoginIdFromAppFile(Context context) {
	    return AppFileHelper.getContent(context, R2Constants.getR2APITempLoginIdSaveName());
	}

	private static String getTempLoginIdFromExSdCard(Context context) {
		String tempLoginId = null;
		  
		// Without permission this returns null, and a read failure also leaves null, so neither
		// case can be told apart from a missing file.
		if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
		   return tempLoginId;
		}
		
		try {
		  tempLoginId = FileHelper.getStringFromFile(context, R2Constants.getR2APITempLoginIdSavePath(context));
		} catch (Exception e) {
		  e.printStackTrace();
		}
		
		return tempLoginId;
	}
}
