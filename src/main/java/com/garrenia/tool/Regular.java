package com.garrenia.tool;

import java.util.regex.Pattern;

/**
 * 常用正则表达式及匹配
 */
public class Regular {

	/** 整数(可带负号) */
	public static final String regInt = "^-?\\d+$";

	/** 手机号码：1开头的11位数字，可带+86或86前缀 */
	public static final String regMobilePhone = "^(\\+?86)?1[3-9]\\d{9}$";

	/** 座机号码：区号(3-4位，0开头)可用-连接，号码7-8位，可带分机号；也接受400/800号码 */
	public static final String regCreateTel = "^((0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?|[48]00-?\\d{3}-?\\d{4})$";

	/** 邮箱 */
	public static final String regEmail = "^[A-Za-z0-9_.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$";

	/** 邮箱(不区分大小写检查) */
	public static final String checkEmail = "^(?i)[a-z0-9_.+-]+@[a-z0-9-]+(\\.[a-z0-9-]+)*\\.[a-z]{2,}$";

	/** 网址：http、https或ftp开头 */
	public static final String regURL = "^(?i)(https?|ftp)://[^\\s/$.?#][^\\s]*$";

	/**
	 * str整段符合正则reg时返回true，str为null时返回false
	 */
	public static boolean exeRegular(String reg, String str) {
		if (str == null) {
			return false;
		}
		return Pattern.compile(reg).matcher(str).matches();
	}

	/**
	 * 客户电话校验：填写了且既不是座机也不是手机号码时返回true(格式错误)，未填写返回false
	 */
	public static boolean exeRegularClientTel(String tel) {
		if (tel == null || tel.trim().length() == 0) {
			return false;
		}
		String t = tel.trim();
		return !exeRegular(regCreateTel, t) && !exeRegular(regMobilePhone, t);
	}
}
