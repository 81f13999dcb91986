/*
 * Codes for what a contact picker selects; PLAN is 0, while the chat tag and each selection target
 * use distinct negative values.
 */
package com.garrenia.conste;

/**
 * 关于通讯录选择
 */
public class ConstChoiceType {

	public static final int PLAN = 0;// 计划选择常量

	public static final int CHAT_SEND_TAG = -100;
	public static final int SEL_Enterprise = -1;//选择企业通讯录
	public static final int SEL_Client = -2;//选择客户
	public static final int SEL_Friend = -3;//选择好友
	public static final int SEL_GROUP = -4;//选择群组 
	public static final int SEL_Discuss = -5;//选择讨论组
	public static final int SEL_SYNCH_ADDRESS = -6;//同步公司联系人
	
}
