package com.evrania.sdk.common.utils;

import java.util.UUID;

public class UUIDFactory {

	/**
	 * @return a new random UUID in its 36-character text form
	 */
	public static String generateUUID() {
		return UUID.randomUUID().toString();
	}
}
