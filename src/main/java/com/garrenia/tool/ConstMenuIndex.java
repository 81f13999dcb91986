/*
 * Holds index constants for the main tab bar, the backlog, visitor and WeChat share sub-tabs, the
 * chat input modes and the file query choice. The groups reuse the same small numbers, so a value
 * has meaning only alongside the screen it belongs to.
 */
package com.garrenia.tool;

public class ConstMenuIndex 
{
	/*选项卡索引*/
	public static final int MAIN_MENU_ID_CONTACTLOG = 0;// 通话记录
	public static final int MAIN_MENU_ID_BACKLOG = 1;// 待办记录
	public static final int MAIN_MENU_ID_CONTACTS = 2;// 联系人
	public static final int MAIN_MENU_ID_EMAIL = 3;// 邮箱
	public static final int MAIN_MENU_ID_ONLINERTEAM = 4;// 所有客服
	public static final int MAIN_MENU_ID_SET = 5;// 设置
	public static final int MAIN_MENU_ID_PLAN = 6;// 计划
	public static final int MAIN_MENU_ID_WORKMANAGE=7;//工作管理
	public static final int MAIN_MENU_ID_FILEMANAGER = 8;// 文件管理
	
	/**
	 * Backlog and visitor sub-tabs start at 0, while the WeChat share codes below start at 1.
	 */
	public static final int BACKLOG_MENU_INDEX_EXECUTORY = 0; //待办选项卡的索引
	public static final int BACKLOG_MENU_INDEX_EXEC_TRUE=1;// 已执行
	public static final int BACKLOG_MENU_INDEX_EXEC_FALSE=2;// 未执行
	
	public static final int VISITOR_MENU_INDEX_CONVERSATION = 0; //访客会话
	public static final int VISITOR_MENU_INDEX_BROWSE = 1; //访客浏览
	public static final int VISITOR_MENU_INDEX_OFFLINE = 2; //访客离线
	
	public static final int WEIXINSHARE_MENU_INDEX_EXEC_WILL = 1; //微信待执行
	public static final int WEIXINSHARE_MENU_INDEX_EXEC_ALREADY = 2; //微信已执行
	public static final int WEIXINSHARE_MENU_INDEX_DELETE_SUCCEED = 3; //删除成功
	
	/**
	 * Chat input modes start at 3, not 0.
	 */
	public static final int CHAT_VIEW_INPUT_TYPE_TEXT = 3;// 聊天界面文字输入
	public static final int CHAT_VIEW_INPUT_TYPE_FACE = 4;// 聊天界面表情输入
	public static final int CHAT_VIEW_INPUT_TYPE_FASTREPLY=5; // 聊天界面快捷回复语
	
	
	public static final int QUERY_MY_FILE=0;
	
	public static final int QUERY_LOCAL_FILE=1;
}
