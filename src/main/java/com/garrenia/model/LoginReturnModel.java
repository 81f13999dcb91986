package com.garrenia.model;

import java.io.Serializable;

/**
 * 登录结果
 */
public class LoginReturnModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 0 登录成功，1 失败 */
	private int state;
	/** 提示信息 */
	private String msg;
	/** 服务器返回的 ret（100 成功；201、202 账号身份已过期），网络失败时为 1 */
	private int res;

	public LoginReturnModel(int state, String msg, int res) {
		this.state = state;
		this.msg = msg;
		this.res = res;
	}

	public int getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public int getRes() {
		return res;
	}
}
