/*
 * Log entry content codes; image and voice are 40 and 41, not the values after text's 0.
 */
package com.garrenia.conste;

public class ConstWebAddLogType {
	public static final int ADDLOG_TYPE_TEXT = 0;			//文本
	public static final int ADDLOG_TYPE_IMAGE = 40;			//图片
	public static final int ADDLOG_TYPE_VOICE = 41;			//声音
}
