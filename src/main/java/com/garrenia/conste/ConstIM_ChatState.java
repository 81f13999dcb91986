package com.garrenia.conste;

/**
 * @category 描述：消息状态
 * @category 实现功能：接收/发送
 */
public class ConstIM_ChatState {

	/**
	 * Values start at 1, so 0 matches neither send nor receive.
	 */
	public final static int CHAT_STATE_SEND = 1;//发送表识
	public final static int CHAT_STATE_RECEIVE = 2;//接收表识
}
