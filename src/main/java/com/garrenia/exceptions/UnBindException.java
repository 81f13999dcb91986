package com.garrenia.exceptions;

/**
 * 账号未绑定（QQ 等），服务器拒绝返回数据
 */
public class UnBindException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnBindException() {
		super();
	}
}
