/*
 * Login request parameters: integer platform types, and string codes for push and client type;
 * TYPE_LS_PUSH and TYPE_PUSH_ANDROID share the value "1".
 */
package com.garrenia.conste;

/**
 * 登录提交请求参数
 */
public class ConstLoginWebPara {
	public final static int TYPE_LOGIN_MOBILE = 1; // android平台
	public final static int TYPE_PLAN_SMS = 2; // Wap登陆平台

	public static final String TYPE_LS_PUSH = "1";

	/**
	 * android客户端
	 */
	public static final String TYPE_ANDROID = "4";
	
	/*** 1，表示android */
	public static final String TYPE_PUSH_ANDROID = "1";
}
