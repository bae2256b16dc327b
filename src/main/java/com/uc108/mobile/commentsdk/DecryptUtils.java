/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. The key is the seed
 * string's bytes in the platform default charset, so it must be 16, 24 or 32 bytes long, and the
 * IV from NativeData.getIV must encode to 16 bytes.
 */
package com.uc108.mobile.commentsdk;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptUtils {

	public static byte[] encrypt(String seed, byte[] cleartext)
			throws Exception {
		byte[] rawKey = seed.getBytes();
		byte[] result = crypt(Cipher.ENCRYPT_MODE, rawKey, cleartext);
		return result;
	}

	public static byte[] decrypt(String seed, byte[] encrypted)
			throws Exception {
		byte[] rawKey = seed.getBytes();
		byte[] enc = encrypted;
		byte[] result = crypt(Cipher.DECRYPT_MODE, rawKey, enc);
		return result;
	}

	private static byte[] crypt(int mode, byte[] raw, byte[] content)
			throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		IvParameterSpec iv = new IvParameterSpec((new NativeData()).getIV().getBytes());
		cipher.init(mode, skeySpec, iv);
		byte[] result = cipher.doFinal(content);
		return result;
	}
}
