/*
 * Page sizes for pulling client logs from the server, first versus later.
 */
package com.garrenia.conste;

public class ConstUIControlLog {
	public static final int CONTACTLOG_FIRST_GET_DATA = 0; 	//客户日志第一次从服务器拉取数据的数量
	
	public static final int CONTACTLOG_GET_DATA = 15; 		//客户日志非第一次从服务器拉取数据的数量
}
