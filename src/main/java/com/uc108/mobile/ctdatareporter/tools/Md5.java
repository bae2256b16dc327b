package com.uc108.mobile.ctdatareporter.tools;

import java.security.MessageDigest;

public class Md5 {

	/**
	 * 32位小写十六进制MD5
	 */
	public static String stringMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
