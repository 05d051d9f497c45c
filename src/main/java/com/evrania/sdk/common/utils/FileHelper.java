package com.evrania.sdk.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps a string in a file at a full path, such as the SDK's files on the built-in sdcard.
 */
public class FileHelper {

	/**
	 * Writes content to path, replacing the file and making its missing folders.
	 *
	 * @return true when the content is written
	 */
	public static boolean saveStringToFile(Context context, String content, String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(content.getBytes("utf-8"));
			fos.flush();
		} finally {
			IOUtil.closeStream(fos);
		}
		return true;
	}

	/**
	 * @return the content of the file at path, or null when there is no such file
	 */
	public static String getStringFromFile(Context context, String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}

		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try {
			fis = new FileInputStream(file);
			baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = fis.read(buf)) > 0) {
				baos.write(buf, 0, len);
			}
			return new String(baos.toByteArray(), "utf-8");
		} finally {
			IOUtil.closeStream(fis);
			IOUtil.closeStream(baos);
		}
	}
}
