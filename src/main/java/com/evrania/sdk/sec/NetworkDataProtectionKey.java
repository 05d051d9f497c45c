package com.evrania.sdk.sec;

/**
 * Holds the AES key of NetworkDataProtection. AES-128 needs exactly 16 ASCII characters.
 */
public class NetworkDataProtectionKey {

	private static final String key = "NETWORK_AES_KEY0";

	public static String get() {
		return key;
	}
}
