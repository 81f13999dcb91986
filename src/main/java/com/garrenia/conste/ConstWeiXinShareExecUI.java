/*
 * Codes that tell a screen what to do with shared data. Actions use 0 to 5, but
 * WEIXIN_GET_DATA_START and WARN_MSG_TYPE_WEIXIN also equal 0, so only the place where a code is
 * read keeps them apart.
 */
package com.garrenia.conste;

public class ConstWeiXinShareExecUI {
	public static final int WEIXIN_SHARE_REFRUSH = 0; 			//刷新UI
	public static final int WEIXIN_SHARE_GET_WAIT_DATE = 1; 	//取出待领取数据，清除微信界面待领取数据
	public static final int WEIXIN_SHARE_GET_ALREADY_DATE = 2; 	//取出已领取数据，清除微信界面已领取数据
	public static final int WEXXIN_SHARE_NOT_DATA = 3; 			//没有数据
	public static final int WEIXIN_SHARE_GETDATA_FROM_DB = 4; 	//从本地数据库拉取数据
	public static final int WEIXIN_SHARE_GETNEXTDATA= 5; 		//从服务器获取数据
	
	public static final int WEIXIN_GET_DATA_START = 0; 			//开始处理数据
	public static final int WARN_MSG_TYPE_WEIXIN = 0; // 列表出现广播提示的类型：微信协作
}
