package com.garrenia.tool;

/**
 * EC异常信息的帮助类
 */
public class EclieException {
	
	/** 业务层发现的数据格式不正确导致的异常 */
	public static final String ExceptionNOR = "1";
	/** 网络挂接错误引发的异常 */
	public static final String ExceptionHttpHostConnect = "2";
}
