/*
 * Request codes for the first load and later loads of contact log data.
 */
package com.garrenia.conste;

public class ConstContactLogUI {

	/**异步获取数据第一次调用*/
	public static final int CONTACTLOG_FIRST_GET_DATA = 0;
	/**获取下一批数据*/
	public static final int CONTACTLOG_GET_DATA = 15;
}
