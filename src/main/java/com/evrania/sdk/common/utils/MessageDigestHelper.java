package com.evrania.sdk.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestHelper {

	private static final char[] HEX_CHARS = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101,
			102 };
	private static final String HASH_TYPE_MD5 = "MD5";
	private static final String HASH_TYPE_SHA1 = "SHA1";

	/**
	 * BINARY TO HEX
	 * 
	 * @param input input data
	 * @return hex result evey source byte put out two letters of hex result
	 */
	private static String toHexString(byte[] input) {
		String rst = null;
		if (input != null && input.length > 0) {
			int len = input.length;
			StringBuilder sb = new StringBuilder(len * 2);
			for (int i = 0; i < len; ++i) {
				int temp = input[i];
				sb.append(HEX_CHARS[((0xF0) & temp) >>> 4]);
				sb.append(HEX_CHARS[(0x0F) & temp]);
			}
			rst = sb.toString();
		}
		return rst;
	}

	/**
	 * Check input data
	 * 
	 * @param input,   input data
	 * @param offset ,the 0-based position which start calculate MessageDigest
	 * @param len,     the length in bytes of input data expect to do MessageDigest
	 * @return true - valid data,false - invalid data
	 */
	public static boolean checkInputs(byte[] input, int offset, int len) {
		boolean isValid = false;
		if (input != null && offset >= 0 && len > 0) {
			int input_len = input.length;
			if (input_len > 0) {
				int last_index = input_len - 1;
				if (offset <= last_index && (offset + len - 1) <= last_index) {
					isValid = true;
				}
			}
		}
		return isValid;
	}

	/**
	 * Calculate input data
	 * 
	 * @param input    input data
	 * @param offset   the 0-based start position
	 * @param len      the length in bytes to digest
	 * @param hashType digest algorithm name
	 * @return digest bytes, null if input data is invalid or the algorithm is unavailable
	 */
	private static byte[] DIGEST(byte[] input, int offset, int len, String hashType) {
		byte[] rst = null;
		boolean isValid = checkInputs(input, offset, len);
		if (isValid) {
            do {
                try {
                    MessageDigest md = MessageDigest.getInstance(hashType);
                    md.update(input, offset, len);
                    rst = md.digest();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            } while (false);
		}
		return rst;
	}

	/**
	 * Compute MD5 hash code for input data
	 * 
	 * @param input,  input data
	 * @param offset, the 0-based start position
	 * @param len,    the length in bytes to digest
	 * @return result bytes,if input data is invalid return null
	 */
	public static byte[] MD5_DIGEST(byte[] input, int offset, int len) {
		return DIGEST(input, offset, len, HASH_TYPE_MD5);
	}

	/**
	 * Compute MD5 hash code for input data string format
	 * 
	 * @param input,  input data
	 * @param offset, the 0-based start position
	 * @param len,    the length in bytes to digest
	 * @return result string,if failed return null
	 */
	public static String MD5_DIGEST_HEX(byte[] input, int offset, int len) {
		return toHexString(MD5_DIGEST(input, offset, len));
	}

	/**
	 * Compute MD5 hash code for input string
	 * 
	 * @param input,  input data
	 * @return result string,if failed return null
	 */
	public static String MD5_DIGEST_HEX(String input) {
		String rst = null;
		if (null != input && !"".equals(input)) {
			try {
				byte[] input_bytes = input.getBytes("utf-8");
				rst = MD5_DIGEST_HEX(input_bytes, 0, input_bytes.length);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rst;
	}

	/**
	 * Compute SHA1 hash code for input data
	 * 
	 * @param input,  input data
	 * @param offset, the 0-based start position
	 * @param len,    the length in bytes to digest
	 * @return result bytes,if input data is invalid return null
	 */
	public static byte[] SHA1_DIGEST(byte[] input, int offset, int len) {
		return DIGEST(input, offset, len, HASH_TYPE_SHA1);
	}

	/**
	 * Compute SHA1 hash code for input data string format
	 * 
	 * @param input,  input data
	 * @param offset, the 0-based start position
	 * @param len,    the length in bytes to digest
	 * @return result string,if failed return null
	 */
	public static String SHA1_DIGEST_HEX(byte[] input, int offset, int len) {
		return toHexString(SHA1_DIGEST(input, offset, len));
	}

	/**
	 * Compute SHA1 hash code for input string string format
	 * 
	 * @param input,  input string, encoded as utf-8 before hashing
	 * @return result string,if failed return null
	 */
	public static String SHA1_DIGEST_HEX(String input) {
		String rst = null;
		if (input != null && !"".equals(input)) {
            do {
                try {
                    byte[] input_bytes = input.getBytes("utf-8");
                    rst = SHA1_DIGEST_HEX(input_bytes, 0, input_bytes.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (false);
		}
		return rst;
	}

}
