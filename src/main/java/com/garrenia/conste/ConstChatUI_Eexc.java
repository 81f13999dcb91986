/*
 * Holds a lock key string and an enter-state code for chat screen work.
 */
package com.garrenia.conste;

/**
 * 聊天界面异步调用
 */
public class ConstChatUI_Eexc {

	public static final String LOCK_UI_ADDCHATLOG = "L_ADDCHATLOG";//刷新聊天记录

	
	public static final int ENTER_STATE_CHATACTIVITY  = 1;

}
