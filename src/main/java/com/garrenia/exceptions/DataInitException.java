package com.garrenia.exceptions;

/**
 * 服务器数据正在初始化，暂时取不到数据
 */
public class DataInitException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataInitException() {
		super();
	}
}
