package com.evrania.sdk.common.utils;

public class FlagUtil {

	/**
	 * The flag sent beside a request's data: the lower-case hex MD5 of that data, so the server
	 * can tell whether the data arrived whole.
	 *
	 * @return the flag, or null for null or empty data
	 */
	public static String generateFlag(String data) {
		return MessageDigestHelper.MD5_DIGEST_HEX(data);
	}
}
