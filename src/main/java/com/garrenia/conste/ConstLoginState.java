package com.garrenia.conste;

/**
 * 登录状态标识
 */
public class ConstLoginState {
	public final static int LOGIN_STATE_LOGOUT = 0;// 未登录
	public final static int LOGIN_STATE_SUCCED = 1;// 登录成功
	public final static int LOGIN_STATE_LOGINING = 2;// 登录中

	/**
	 * 未登录状态
	 */
	public final static int LOGIN_STATE_NO = 0;// 未登录
}
