/*
 * Connection and login stages for the heartbeat, from 0 (no connection) to 4 (logged in).
 */
package com.garrenia.conste;

/**
 * 心跳标识
 */
public class ConstHeartBeatState {
	public final static int CONNECTION_NO = 0;// 无连接，登录状态为未登录
	public final static int CONNECTION_ING = 1;// 连接中
	public final static int CONNECTION_NOLOGIN = 2;// 无连接，登录状态为失败
	public final static int LOGIN_ING = 3;// 登录中
	public final static int LOGIN_SUCCED = 4;// 成功登录
}
