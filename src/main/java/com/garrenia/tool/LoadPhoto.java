/*
 * Picks the text and background for a placeholder avatar built from a name. getPhoto classifies
 * the name and takes two characters from it with spitfirstString or spitlastString. getPhotoBack
 * maps the name to one of the livechat_back drawables.
 */
package com.garrenia.tool;

import com.garrenia.activity.R;

import java.util.regex.Pattern;

/**
 * @Name :LoadPhoto
 * @Type : class
 * @Description :一些common基础工具函数
 */
public class LoadPhoto {
	
	/**
	 * Checks run in this order. A name of only Latin letters or only digits gives its first two
	 * characters, a name containing a CJK character gives its last two, and any other name also
	 * gives its first two. For example, "Tom" gives "To" and "张三丰" gives "三丰".
	 */
	public static String getPhoto(String str) {
		if (strIsEnglish(str)) {
			return spitfirstString(str);
		}
		if (strIsChinese(str)) {
			return spitlastString(str);
		}
		if (strIsInteger(str)) {
			return spitfirstString(str);
		}
		return spitfirstString(str);
	}

	/**
	 * @param str
	 * @return 如果找不到头像则用背景边框加姓名的首尾字代替
	 */

	public static int getPhotoBack(String str) {
		char a, b;
		int back = 0;
		a = str.charAt(0);
		b = str.charAt(str.length() - 1);
		// Adds the first and last char codes and takes the sum modulo 10. The result is always 0
		// to 9 because chars are non-negative, so only entries 0 to 9 of background can be chosen.
		// For example, "AB" gives 65+66=131, which is index 1. An empty name makes charAt throw
		// StringIndexOutOfBoundsException.
		int c = (a + b) % 10;

		int[] background = { R.drawable.livechat_back00, R.drawable.livechat_back01, R.drawable.livechat_back02, R.drawable.livechat_back03, R.drawable.livechat_back04, R.drawable.livechat_back05, R.drawable.livechat_back06, R.drawable.livechat_back07, R.drawable.livechat_back08, R.drawable.livechat_back09, R.drawable.livechat_back10, R.drawable.livechat_back11, R.drawable.livechat_back12 };
		switch (c) {

		case 0:
			back = background[0];
			break;
		case 1:
			back = background[1];
			break;
		case 2:
			back = background[2];
			break;
		case 3:
			back = background[3];
			break;
		case 4:
			back = background[4];
			break;
		case 5:
			back = background[5];
			break;
		case 6:
			back = background[6];
			break;
		case 7:
			back = background[7];
			break;
		case 8:
			back = background[8];
			break;
		case 9:
			back = background[9];
			break;

		}
		return back;

	}

	public static String spitfirstString(String str) {
		StringBuilder sb = new StringBuilder();
		String temp;
		if (str.length() > 1) {
			for (int i = 0; i < 2; i++) {
				sb.append(str.charAt(i));
			}
			temp = sb.toString();
			return temp;
		}
		// Names of zero or one character are returned unchanged.
		return str;
	}

	public static String spitlastString(String str) {
		StringBuilder sb = new StringBuilder();
		String temp;
		if (str.length() > 1) {
			for (int i = str.length() - 2; i <= str.length() - 1; i++) {
				sb.append(str.charAt(i));
			}
			temp = sb.toString();

			return temp;
		}
		return str;
	}

	/**
	 * 
	 * @param str
	 * @return true if str is chinese, and vice versa
	 */

	public static boolean strIsChinese(String str) {
		// 字节数与字符数相同时不含多字节字符
		if (str.getBytes().length == str.length()) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			String temp = str.substring(i, i + 1);
			// Tests one character at a time against the range 4E00–9FA5, and the first match
			// returns true.
			boolean b = temp.matches("[\\u4E00-\\u9FA5]+");
			if (b)
				return b;
		}
		return false;

	}

	/**
	 * 
	 * @param str
	 * @return true if str is English
	 */
	public static boolean strIsEnglish(String str) {
		boolean temp = false;
		for (int i = 0; i < str.length(); i++) {
			if ((str.charAt(i) < 'A' || str.charAt(i) > 'Z') && (str.charAt(i) < 'a' || str.charAt(i) > 'z')) {
				return temp;
			}
		}
		temp = true;
		return temp;
	}

	/**
	 * 
	 * @param str
	 * @return true if str is an Integer
	 */
	public static boolean strIsInteger(String str) {
		// The * also matches nothing, so "" counts as an integer. getPhoto has already sent "" to
		// the English branch, which returns it unchanged.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

}
