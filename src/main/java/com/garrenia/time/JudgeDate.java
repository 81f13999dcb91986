package com.garrenia.time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 判断字符串是否为指定格式的日期
 */
public class JudgeDate {

	/**
	 * @param date 日期字符串
	 * @param pattern 格式，如 "yyyy年MM月dd日"
	 * @return 整个字符串按格式解析成功且日期存在时为 true
	 */
	public static boolean isDate(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		format.parse(date, pos);
		return pos.getErrorIndex() < 0 && pos.getIndex() == date.length();
	}
}
