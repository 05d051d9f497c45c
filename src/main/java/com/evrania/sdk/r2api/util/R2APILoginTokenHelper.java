/*
 * Reads, writes and deletes the login token. The public get and save calls hand straight off to
 * R2NewLoginTokenUtil. The private helpers keep two copies: one in app storage named by
 * getR2APITokenSaveName, and one on external storage at getR2APITokenSavePath, which is touched
 * only while external-storage permission is granted. Clearing deletes the files named by
 * getNewTokenSaveName and getNewTokenSavePath. External-storage failures are printed and turned
 * into null or false rather than thrown.
 */
package com.evrania.sdk.r2api.util;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.common.utils.AppFileHelper;
import com.evrania.sdk.common.utils.FileHelper;
import com.evrania.sdk.common.utils.R2Checker;
import com.evrania.sdk.common.utils.R2Logger;
import com.evrania.sdk.common.utils.R2NewLoginTokenUtil;
import com.evrania.sdk.common.utils.R2PermissionUtil;
import com.evrania.sdk.config.R2Constants;

import java.io.File;

// 登录信息 login token 的存取工具辅助类
public class R2APILoginTokenHelper {
	
	public static String getLoginToken(Context context) {
		return R2NewLoginTokenUtil.getLoginToken(context);
	}

	private static String getTokenFromAppFile(Context context) {
	    return AppFileHelper.getContent(context, R2Constants.getR2APITokenSaveName());
	}

	private static String getTokenFromExSdCard(Context context) {
		String token = null;
		  
		// Without external-storage permission this returns null at once and never attempts the
		// read.
		if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
		   return token;
		}
		
		// A failed read leaves token null, so a broken file looks the same to callers as a missing
		// one.
		try {
		  token = FileHelper.getStringFromFile(context, R2Constants.getR2APITokenSavePath(context));
		} catch (Exception e) {
		  e.printStackTrace();
		}
		
		return token;
	}
	
	public static void saveOrUpdateLoginToken(Context context, String loginToken) {
		R2NewLoginTokenUtil.saveOrUpdateLoginToken(context, loginToken);
	}
	
	/**
	 * The two writes are independent, so a failed app-file write does not stop the external write;
	 * each success is only logged, never reported back.
	 */
	private static void saveLoginToken(Context context, String loginToken) {
		R2Logger.i("R2APILoginTokenHelper saveLoginToken() called");
		
		if (saveTokenToAppFile(context, loginToken)) {
			R2Logger.i("login token is saved in the app new file");
		}
		
		if (saveTokenToExSdCard(context, loginToken)) {
			R2Logger.i("login token is saved in the built-in sdcard new file");
		}
	}

	private static boolean saveTokenToAppFile(Context context, String token) {
		boolean result = false;
		
		// Writes only when R2Checker accepts the token, and otherwise reports false without
		// touching storage.
		if (R2Checker.isStringNotNullAndEmpty(token)) {
			result = AppFileHelper.saveContent(context, R2Constants.getR2APITokenSaveName(), token);
		}
		
		return result;
	}

	private static boolean saveTokenToExSdCard(Context context, String token) {
		boolean result = false;
		
		// The permission check comes first, so without permission the token is never examined and
		// the result is false.
		if (!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context)) {
			return false;
		}
		
		if (R2Checker.isStringNotNullAndEmpty(token)) {
			try {
				result = FileHelper.saveStringToFile(context, token, R2Constants.getR2APITokenSavePath(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
        return result;
	}

	public static void clearLoginToken(Context context) {
		R2Logger.i("R2APILoginTokenHelper clearLoginToken() called");
		
		// A null context skips both deletions, since the local path is built from
		// context.getFilesDir().
		if (context != null) {
	        clearLoginTokenFromLocal(context);
		    clearLoginTokenFromSD(context);
		}
	}
	
	private static void clearLoginTokenFromLocal(Context context) {
		R2Logger.i("R2APILoginTokenHelper clearLoginTokenFromLocal() called");
		
		// Builds <filesDir>/<name> inside the app's internal files directory and deletes that file
		// directly.
		String path = context.getFilesDir().getAbsolutePath();
		path = path + File.separator + R2Constants.getNewTokenSaveName();
	    deleteTokenFile(path);
	}
	
	private static void clearLoginTokenFromSD(Context context) {
		R2Logger.i("R2APILoginTokenHelper clearLoginTokenFromSD() called");
		
		String path = R2Constants.getNewTokenSavePath(context);
		
		if (TextUtils.isEmpty(path)) {
			return;
		}
		
		deleteTokenFile(path);
	}

	private static void deleteTokenFile(String path) {
		R2Logger.e("deleteTokenFile called()");
		
		if (TextUtils.isEmpty(path)) {
			return;
		}
		
		try {
			File file = new File(path);
			// A missing file is skipped quietly, and the delete result is only logged, so callers
			// cannot tell whether clearing worked.
			if (file.exists()) {
			   boolean result = file.delete();
			   R2Logger.e("delete token file, path = " + path + "----- result :" +result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
