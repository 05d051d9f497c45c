/*
 * Encrypts and decrypts local data with AES under a key fixed in the class. The constructor builds
 * one encrypting and one decrypting Cipher, which every later call reuses. The _base64 methods
 * wrap the byte methods, turning UTF-8 text into Base64 ciphertext and back. Failures are printed
 * and come back as null.
 */
package com.evrania.sdk.sec;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LocalDataProtection {
	private final String key = "LOCAL_AES_KEY_16";
	
	private SecretKeySpec skeySpec;
	private Cipher encrypt;
	private Cipher decrypt;
	
	public LocalDataProtection() {
		init();
	}
	
	private void init() {
		try {
			// The key string's ASCII bytes become the AES key, so their count must be a valid AES
			// key size; if init throws, the ciphers stay null and every later call returns null
			// through its catch.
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
	
	public byte[] encrypt(byte[] s) {
		byte[] output = null;
		
		try {
			if (s != null && s.length > 0) {
			   // Each doFinal completes a whole message and leaves the reused cipher ready for the
			   // next call.
			   output = encrypt.doFinal(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return output;
	}
	
	public byte[] decrypt(byte[] s, int offset, int len) {
		byte[] output = null;
		
		try {
			if (s != null && len > 0) {
			   // The offset is not checked here; out-of-range values make doFinal throw, which the
			   // catch turns into null.
			   output = decrypt.doFinal(s, offset, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return output;
	}
	
	public String encrypt_base64(String content) {
		String base64 = null;
		
		// Only null is rejected: an empty string gives zero bytes, encrypt returns null for that,
		// and so the result is null too.
		if (content == null) {
			return base64;
		}
		
		try {
			byte[] s = content.getBytes("utf-8");
			byte[] output = encrypt(s);
			if (output != null && output.length > 0) {
			   base64 = Base64.encodeToString(output, Base64.DEFAULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return base64;
	}
	
	public String decrypt_base64(String content) {
		String plain_content = null;
		
		if (content == null) {
			return plain_content;
		}
		
		try {
			byte[] s = Base64.decode(content, Base64.DEFAULT);
			byte[] output = decrypt(s, 0, s.length);
			// An empty or failed decryption yields null rather than an empty string.
			if (output != null && output.length > 0) {
			    plain_content = new String(output, "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return plain_content;
	}
}
