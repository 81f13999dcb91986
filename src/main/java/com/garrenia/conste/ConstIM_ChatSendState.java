package com.garrenia.conste;

/**
 * @category 描述：消息发送状态
 * @category 实现功能：消息发送结果
 */
public class ConstIM_ChatSendState {

	/**
	 * 0 means success, and 0 is also Java's default for an unset int field.
	 */
	public final static int CHAT_SEND_RES_SUCCEED = 0;//发送成功
	public final static int CHAT_SEND_RES_FAIL = 1;//发送失败
	public final static int CHAT_SEND_RES_SENDING = 2;//正在发送
	public final static int CHAT_RECEIVE_RES_UNLOAD = 3;//未下载
}
