package com.evrania.sdk.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Keeps a string in a file of the app's own files folder (Context.getFilesDir()), named by the
 * caller.
 */
public class AppFileHelper {

	/**
	 * @return the file's content, or null when the file does not exist or cannot be read
	 */
	public static String getContent(Context context, String fileName) {
		String content = null;
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try {
			File file = new File(context.getFilesDir(), fileName);
			if (file.exists()) {
				fis = new FileInputStream(file);
				baos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = fis.read(buf)) > 0) {
					baos.write(buf, 0, len);
				}
				content = new String(baos.toByteArray(), "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			content = null;
		} finally {
			IOUtil.closeStream(fis);
			IOUtil.closeStream(baos);
		}
		return content;
	}

	/**
	 * Replaces the file's content.
	 *
	 * @return true when the content is written
	 */
	public static boolean saveContent(Context context, String fileName, String content) {
		boolean ret = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(context.getFilesDir(), fileName));
			fos.write(content.getBytes("utf-8"));
			fos.flush();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtil.closeStream(fos);
		}
		return ret;
	}
}
