/*
 * encryptAes and toHexString share no state, so a caller chains them: the UTF-8 bytes of the text
 * become padded AES blocks, and each byte then becomes two hex digits.
 */
package com.melnoro.znjf.intelligentteaching.support;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密：AES/ECB/PKCS5Padding with the app's 16-byte key, sent as lower-case hex.
 */
public class CryptoUtils {
	private static final byte[] KEY = "melnoroZnjfKey16".getBytes();

	public static byte[] encryptAes(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		return cipher.doFinal(text.getBytes("UTF-8"));
	}

	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff turns a negative byte such as -1 into 255, so it prints as ff and
			// not as a sign-extended value.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
