package com.evrania.sdk.common.utils;

public class R2Checker {

	/**
	 * @return true for a string holding at least one character
	 */
	public static boolean isStringNotNullAndEmpty(String str) {
		return null != str && !"".equals(str);
	}

	/**
	 * @return true for null or ""
	 */
	public static boolean isStringNullOrEmpty(String str) {
		return null == str || "".equals(str);
	}
}
