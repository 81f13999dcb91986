package com.garrenia.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为32位小写十六进制
 */
public class MD5Util {

	private static MessageDigest getDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * 字符串(UTF-8)的MD5
	 */
	public static String getStringMD5(String str) {
		try {
			return toHex(getDigest().digest(str.getBytes("UTF-8")));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 文件内容的MD5
	 */
	public static String getFileMD5String(File file) throws IOException {
		MessageDigest digest = getDigest();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				digest.update(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return toHex(digest.digest());
	}
}
