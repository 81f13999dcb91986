package com.garrenia.conste;

/**
 * 表示message的内容格式类型
 *  聊天数据格式类型
 */
public class ConstIM_MsgType {

	/**
	 * 文本
	 */
	public final static int MSGTYPE_TEXT = 1;
	/**
	 * 图片
	 */
	public final static int MSGTYPE_IMAGE = 2;
	/**
	 * 语音
	 */
	public final static int MSGTYPE_VOICE = 3;
	/**
	 * HTMl代码*/
	public static final int MSGTYPE_HTML = 4;
	/**
	 * 自定义文件格式
	 */
	public final static int MSGTYPE_FILE =5;
	
}
