package com.evrania.sdk.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Keeps a string in a file of the app's own files folder (Context.getFilesDir()), named by the
 * caller.
 */
public class AppFileHelper {

	/**
	 * @return the file's content, or null when the file does not exist or cannot be read
	 */
	public static String getContent(Context context, String fileName) {
		try {
			return FileHelper.getStringFromFile(context, new File(context.getFilesDir(), fileName).getPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Replaces the file's content.
	 *
	 * @return true when the content is written
	 */
	public static boolean saveContent(Context context, String fileName, String content) {
		try {
			return FileHelper.saveStringToFile(context, content, new File(context.getFilesDir(), fileName).getPath());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
