/*
 * Provides process-wide AES encryption and decryption of bytes and Base64 strings with one key.
 * getInstance lazily creates the single instance, whose constructor prepares an encrypting and a
 * decrypting Cipher once, and every method then reuses them. All methods report failure by
 * returning null and printing the stack trace instead of throwing.
 */
package com.evrania.sdk.google.iab.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GoogleProtection {
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile GoogleProtection instance = null;
	private static String key = "PLACEHOLDER_KEY0";

	private SecretKeySpec skeySpec;
	private Cipher encrypt;
	private Cipher decrypt;

	public static GoogleProtection getInstance() {
		if (instance == null) {
			synchronized (GoogleProtection.class) {
				if (instance == null) {
					instance = new GoogleProtection();
				}
			}
		}
		return instance;
	}

	private GoogleProtection() {
		init();
	}

	private void init() {
		try {
			// The byte length of key must be 16, 24 or 32 for AES. Otherwise init fails, the
			// ciphers stay null, and every later call returns null.
			byte[] raw = key.getBytes("ASCII");
			skeySpec = new SecretKeySpec(raw, "AES");
			encrypt = Cipher.getInstance("AES");
			encrypt.init(Cipher.ENCRYPT_MODE, skeySpec);

			decrypt = Cipher.getInstance("AES");
			decrypt.init(Cipher.DECRYPT_MODE, skeySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public byte[] encrypt(byte[] plain_bytes) {
		byte[] rst = null;

		try {
			if (plain_bytes != null && plain_bytes.length > 0)
				rst = encrypt.doFinal(plain_bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rst;
	}

	public byte[] decrypt(byte[] encrypted_bytes, int offset, int len) {
		byte[] rst = null;
		try {
			if (encrypted_bytes != null && len > 0)
				rst = decrypt.doFinal(encrypted_bytes, offset, len);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rst;
	}
	
	public String encrypt_base64(String content) {
		String rst = null;
		
		if (content != null) {
			try {
				byte[] plain_bytes = content.getBytes("utf-8");
				byte[] encrypted_bytes = encrypt(plain_bytes);

				if (encrypted_bytes != null && encrypted_bytes.length > 0)
					rst = Base64.encodeToString(encrypted_bytes, Base64.DEFAULT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return rst;
	}
	
	public String decrypt_base64(String content) {
		String rst = null;
		
		if (content != null) {
			try {
				byte[] encrypted_bytes = Base64.decode(content, Base64.DEFAULT);
				byte[] plain_bytes = decrypt(encrypted_bytes, 0, encrypted_bytes.length);
				
				if (plain_bytes != null && plain_bytes.length > 0)
					rst = new String(plain_bytes, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return rst;
	}
}
