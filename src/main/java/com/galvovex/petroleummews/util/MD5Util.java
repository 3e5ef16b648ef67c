package com.galvovex.petroleummews.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/** The MD5 of the UTF-8 text as 32 lower-case hex digits, e.g. "abc" gives "900150983cd24fb0d6963f7d28e17f72". */
	public static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The request signature: the same lower-case MD5 hex as md5. */
	public static String encryptMD5(String text) {
		return md5(text);
	}
}
