package com.evrania.sdk.google.iab.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestHelper {
	private static final String HASH_TYPE_MD5 = "MD5";
	private static final String HASH_TYPE_SHA1 = "SHA1";

	/**
	 * 0 => '0'
	 * 1 => '1'
	 * 2 => '2'
	 * 3 => '3'
	 * 4 => '4'
	 * 5 => '5'
	 * 6 => '6'
	 * 7 => '7'
	 * 8 => '8'
	 * 9 => '9'
	 * 10 => 'a'
	 * 11 => 'b'
	 * 12 => 'c'
	 * 13 => 'd'
	 * 14 => 'e'
	 * 15 => 'f'
	 */
	private static final char[] HEX_CHARS = new char[] { '0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * convert the byte array to hex string. it assumes that the args are valid
	 * or null.
	 * 
	 * @param input
	 * @return
	 */
	private static String toHexString(byte[] input) {
		String rst = null;

		if (input != null && input.length > 0) {
			int len = input.length;

			StringBuilder sb = new StringBuilder(len * 2);
			for (int i = 0; i < len; i++) {
				int temp = input[i];

				sb.append(HEX_CHARS[(temp & 0x000000f0) >>> 4]);
				sb.append(HEX_CHARS[temp & 0x0000000f]);
			}
			
			rst = sb.toString();
		}

		return rst;
	}

	public static boolean checkInputs(byte[] input, int offset, int len) {
		boolean rst = false;

		if (input != null && offset >= 0 && len > 0) {
			int input_len = input.length;

			if (input_len > 0) {
				int last_index = input_len - 1;

				if (offset <= last_index && (offset + len - 1) <= last_index)
					rst = true;
			}
		}

		return rst;
	}

	/**
	 * Computes the digest of the given byte range with the specified message
	 * digest algorithm and returns the hash value as byte array.
	 * 
	 * if something is wrong it will return null.
	 */
	private static byte[] DIGEST(byte[] input, int offset, int len, String hashType) {
		byte[] rst = null;

		boolean isValid = checkInputs(input, offset, len);

		if (!isValid) {
			rst = null;
		} else {
			try {
				MessageDigest md = MessageDigest.getInstance(hashType);
				md.update(input, offset, len);
				rst = md.digest();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}

		return rst;
	}

	public static byte[] MD5_DIGEST(byte[] input, int offset, int len) {
		return DIGEST(input, offset, len, HASH_TYPE_MD5);
	}

	public static String MD5_DIGEST_HEX(byte[] input, int offset, int len) {
		return toHexString(MD5_DIGEST(input, offset, len));
	}

	/**
	 * it uses utf-8 charset.
	 * 
	 * @param input
	 * @return
	 */
	public static String MD5_DIGEST_HEX(String input) {
		String rst = null;

		if (input != null && !"".equals(input)) {
			try {
				byte[] inputBytes = input.getBytes("utf-8");
				rst = MD5_DIGEST_HEX(inputBytes, 0, inputBytes.length);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return rst;
	}

	public static byte[] SHA1_DIGEST(byte[] input, int offset, int len) {
		return DIGEST(input, offset, len, HASH_TYPE_SHA1);
	}

	public static String SHA1_DIGEST_HEX(byte[] input,  int offset, int len) {
		return toHexString(SHA1_DIGEST(input, offset, len));
	}

	/**
	 * it uses utf-8 charset.
	 */
	public static String SHA1_DIGEST_HEX(String input) {
		String rst = null;

		if (input != null && !"".equals(input)) {
			try {
				byte[] inputBytes = input.getBytes("utf-8");
				rst = SHA1_DIGEST_HEX(inputBytes, 0, inputBytes.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return rst;
	}
}
