package com.garrenia.conste;

/**
 * 登录返回值
 */
public class ConstLoginBackCell {
	/**
	 * Codes 0 to 2, plus 201 and 202 for a wrong password, split by the kind of user.
	 */
	public final static int RES_LOGIN_SUCCED = 0;//登录成功
	public final static int RES_LOGIN_FAIL = 1;//登陆失败
	public final static int RES_LOGIN_NOR_ERROR = 2;// 未知错误
	/** 登录密码错误*/
	public final static int RES_LOGIN_PWD_ERROR = 201;// 客服用户密码错误
	public final static int RES_LOGIN_PWD_ERROR_IN = 202;// 内部用户密码错误

}
