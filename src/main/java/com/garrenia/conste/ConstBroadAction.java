/*
 * Holds the broadcast action string used when chat sends an image.
 */
package com.garrenia.conste;

public class ConstBroadAction {

	public static String Broad_CHAT_SENDIMG = "chat_send_img";//聊天发送图片
}
