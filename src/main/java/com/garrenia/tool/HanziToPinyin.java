package com.garrenia.tool;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(用于排序、字母索引和拼音搜索)，拼音由pinyin4j给出，小写无声调。
 * 非汉字字符原样保留(英文字母转小写)，多音字取第一个读音。
 */
public class HanziToPinyin {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	private static String charToPinyin(char c) {
		if (c > 0x7f) {
			try {
				String[] py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
				if (py != null && py.length > 0 && py[0] != null && py[0].length() > 0) {
					return py[0];
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}
		return String.valueOf(Character.toLowerCase(c));
	}

	/**
	 * 全拼，如"张三"得到"zhangsan"；null得到""
	 */
	public static String hanziToPinyin(String hanzi) {
		if (hanzi == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hanzi.length(); i++) {
			sb.append(charToPinyin(hanzi.charAt(i)));
		}
		return sb.toString();
	}

	/**
	 * 每个字的拼音首字母，如"张三"得到"zs"；null得到""
	 */
	public static String hanziToPinyinByFrist(String hanzi) {
		if (hanzi == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hanzi.length(); i++) {
			String py = charToPinyin(hanzi.charAt(i));
			if (py.length() > 0) {
				sb.append(py.charAt(0));
			}
		}
		return sb.toString();
	}
}
