package com.garrenia.tool;

public class ConstPushType
{
	/**
	 * These are instance fields, not static, so they can only be read through an instance.
	 */
	int MSGTYPE_HTML=1;			//HTML网页
	int MSGTYPE_TEXT=2;			//文本消息
	int MSGTYPE_FILE=3;			//文件传输
	int MSGTYPE_TALK=4;			//对话消息
	int MSGTYPE_IMAGE=5;		//图片要求格式1 jpg;2 gif
	int MSGTYPE_WEBVISITOR=7;	//访客信息
	int MSGTYPE_AMR=888;	//语音消息
	
	/**
	 * Same parsing as ConstPushFlag.getType.
	 */
	public static int getType(String cont)
	{
		// flag,type,time;
		// 消息type
		int ret=-1;
		String[] msg=cont.split(",");
		if (msg.length>2 && Regular.exeRegular(Regular.regInt,msg[1]) )
		{
			ret=Integer.parseInt(msg[1]);
		}
		return ret;
	}
}
