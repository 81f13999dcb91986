/*
 * Sorts pushed messages by type code and pulls fields out of the comma-separated push header
 * flag,type,time,fromPeerID,toPeerID,peerID@if,name. Each predicate compares a code with one
 * constant, except isPlan, which accepts four. replaceLocalFlag maps the four conversation kinds
 * to local codes. The getters split the header again on every call and mostly fall back to -1, 0
 * or an empty string when a field is missing.
 */
package com.garrenia.tool;

//0:Flag;1:MsgPushType;2:time;3:uFromPeerID;4:uToPeerID;5:ToPeeridforpeer;6:name;
public class ConstPushFlag
{
	/**
	 * Codes 1–4 are conversation kinds handled by replaceLocalFlag; 100–109 are SMS, warning and
	 * plan pushes; 200 marks being kicked off.
	 */
	public static final int enumTALKMSGTYPE_SIGNAL_CHAT = 1; // 单独聊天
	public static final int enumTALKMSGTYPE_GROUP_TALK = 2; // 多人会话
	public static final int enumTALKMSGTYPE_FOLDER_TALK = 3; // 文件夹会话
	public static final int enumTALKMSGTYPE_SERVICE = 4; // 服务号，统一推送
	public static final int enumTALKMSGTYPE_SENDSMS = 100; // 客户端推送短信
	public static final int enumTALKMSGTYPE_WEIXINMSGWARN = 101; // 微信预警
	public static final int enumTALKMSGTYPE_WEBSMS = 102; // web客服短信计划
	public static final int enumTALKMSGTYPE_WEBTEL = 103; // web客服电话回访
	public static final int enumTALKMSGTYPE_NOTICE = 104; // 待办计划通知(提醒)
	public static final int enumTALKMSGTYPE_CRPAD =105;   //CRPad计划推送 天天报表 微信预警 Web预警
	public static final int enumTALKMSGTYPE_WXRPT =106;   // 微信预警
	public static final int enumTALKMSGTYPE_EMAIL =107;   //邮件计划提醒
	public static final int enumTALKMSGTYPE_QQ=108;    //QQ计划提醒
	public static final int enumTALKMSGTYPE_MOBILECRM=109;    //云客通计划提醒
	public static final int enumTALKMSGTYPE_Kickoff=200;           //被踢下线

	
	public static boolean isOnkickOffMsg(int type)
	{
		return type==enumTALKMSGTYPE_Kickoff;
		 
	}
	/** 是否单独聊天 */
	public static boolean isChat(int type)
	{
		return type==enumTALKMSGTYPE_SIGNAL_CHAT;
	}

	/** 是否多人聊天 */
	public static boolean isDiscuss(int type)
	{
		return type==enumTALKMSGTYPE_GROUP_TALK;
	}

	/** 是否客户端短信 */
	public static boolean isSms(int type)
	{
		return type==enumTALKMSGTYPE_SENDSMS;
	}

	/** 是否服务号 */
	public static boolean isServer(int type)
	{
		return type==enumTALKMSGTYPE_SERVICE;
	}
	
	/** 是否共享通知 */
	public static boolean isShareMsg(int type)
	{
		// Matches the mobile CRM reminder code 109; there is no separate share constant.
		return type==enumTALKMSGTYPE_MOBILECRM;
	}
	
	
	/**是否微信Warn*/
	public static boolean isWeiXinMsgWarn(int type)
	{
		return type==enumTALKMSGTYPE_WEIXINMSGWARN;

	}
	/** 是否WXRPT*/
	public static boolean isWXRPT(int type)
	{
		return type==enumTALKMSGTYPE_WXRPT;

	}
	/** 是否广播 */
	public static boolean isBroadcastMsg(int type)
	{
		return type ==enumTALKMSGTYPE_CRPAD;
		
	}
	
	/** 是否文件夹对话*/
	public static boolean isGroup(int type)
	{
		return type ==enumTALKMSGTYPE_FOLDER_TALK;
		
	}
	

	
	/** 是否计划 */
	public static boolean isPlan(int type)
	{
		// Covers web SMS (102), web phone (103), reminder (104) and email (107) plans; QQ plans
		// (108) and CRPad pushes (105) are not counted.
		return type==enumTALKMSGTYPE_WEBSMS || type ==enumTALKMSGTYPE_WEBTEL || type ==enumTALKMSGTYPE_NOTICE || type ==enumTALKMSGTYPE_EMAIL;
	}

	/** 客户端发送短信类 **/
	public static boolean isSmsPlan(int type)
	{
		return type==enumTALKMSGTYPE_WEBSMS;
	}

	/** 电话回访类 **/
	public static boolean isPhonePlan(int type)
	{
		return type==enumTALKMSGTYPE_WEBTEL;
	}

	/** 待办计划通知 **/
	public static boolean isRemarkPlan(int type)
	{
		return type==enumTALKMSGTYPE_NOTICE;
	}
	/** 邮件计划提醒**/
	public static boolean isEmailPlan(int type)
	{
		return type==enumTALKMSGTYPE_EMAIL;
	}
	/** QQ计划提醒**/
	public static boolean isQQPlan(int type)
	{
		return type==enumTALKMSGTYPE_QQ;
	}
	
	/** 推送标志转换为本地标志 */
	public static int replaceLocalFlag(int flag)
	{
		// Maps 1→4, 2→6, 3→5 and 4→7; any other code, such as 100, matches no case and returns 0.
		int realFlag=0;
		switch (flag)
		{
			case enumTALKMSGTYPE_SIGNAL_CHAT:
			{
				//单独
				realFlag=4;
			}break;
			case enumTALKMSGTYPE_GROUP_TALK:
			{
				//群组
				realFlag=6;
			}break;
			case enumTALKMSGTYPE_FOLDER_TALK:
			{
				//文件夹
				realFlag=5;
			}break;
			case enumTALKMSGTYPE_SERVICE:
			{
				//服务号
				realFlag=7;
			}break;
		}
		
		return realFlag;
	}

	// flag,type,time,uFromPeerID,uToPeerID,uToPeerID+"@if";
	// 消息UFromPeerID-第4个字符串域
	public static int getSendUid(String cont)
	{
		int fromIsePeerID = -1;
		// String.split drops trailing empty fields, so "1,2,3," yields three parts and the result
		// here is -1.
		String[] msg=cont.split(",");
		if(msg.length>=4)
		{
			String sendUid=msg[3];
			// Only a field that Regular.regInt accepts is parsed; anything else gives -1. Example:
			// "1,2,900,1234,5678,5678@if,x" gives 1234.
			fromIsePeerID=(Regular.exeRegular(Regular.regInt, sendUid)) ? Integer .parseInt(sendUid) : -1;
		}else
		{
			fromIsePeerID=-1;
		}
		return fromIsePeerID;
	}

	// flag,type,time,uFromPeerID,uToPeerID,uToPeerID+"@if";
	// 消息UToPeerID-第5个字符串域
	public static int getReceiveUid(String cont)
	{
		int toIsePeerID = -1;
		String[] msg=cont.split(",");
		if(msg.length>=5)
		{
			String sendUid=msg[4];
			// Same check on the fifth field; the sample header above gives 5678.
			toIsePeerID=(Regular.exeRegular(Regular.regInt, sendUid)) ? Integer .parseInt(sendUid) : -1;
		}else
		{
			toIsePeerID = -1;
		}
		return toIsePeerID;
	}
	// flag,type,time,uFromPeerID,uToPeerID,uToPeerID+"@if";
	// 消息UpPeerID-第6个字符串域
	public static int getUPeerID(String cont)
	{
		int upeerid = 0;
		String[] msg=cont.split(",");
		if(msg.length>=6)
		{
			String uPeerID=msg[5];
			// The "@if" suffix is cut off first; any other non-numeric sixth field throws
			// NumberFormatException, and fewer than six fields gives 0 rather than -1.
			if (uPeerID.endsWith("@if"))
			{
				uPeerID = uPeerID.substring(0, uPeerID.length() - 3);
			}
			// Example: "5678@if" is cut to "5678" and gives 5678; a plain "5678" is parsed
			// unchanged.
			upeerid=Integer.parseInt(uPeerID);
		}else
		{
			upeerid = 0;
		}
		return upeerid;
	}
	// flag,type,time;
	// 消息type
	public static int getType(String cont)
	{
		int ret = -1;
		String[] msg = cont.split(",");
		// At least three fields are required even though only the second is read, so "1,2" gives
		// -1.
		if (msg.length > 2 && Regular.exeRegular(Regular.regInt, msg[1]))
		{
			ret = Integer.parseInt(msg[1]);
		}
		return ret;
	}

	// flag,type,time;
	// 消息flag
	public static int getFlag(String cont)
	{
		int ret = -1;
		String[] msg = cont.split(",");
		// Same three-field rule, reading the first field instead.
		if (msg.length > 2 && Regular.exeRegular(Regular.regInt, msg[0]))
		{
			ret = Integer.parseInt(msg[0]);
		}
		return ret;
	}

	// flag,type,time;
	// 消息time
	public static long getTimeByFlag(String cont)
	{
		// The fallback is 0, not -1, when there are fewer than three fields or regInt rejects the
		// third.
		long ret = 0;
		String[] msg = cont.split(",");
		if (msg.length > 2 && Regular.exeRegular(Regular.regInt, msg[2]))
		{
			ret = Integer.parseInt(msg[2]);
		}
		return ret;
	}

	// flag,type,time,uFromPeerID,uToPeerID,uToPeerID+"@if",clietName;
	// 消息clientName
	public static String getName(String cont)
	{
		String ret = "";
		String[] msg = cont.split(",");
		// The seventh field is returned untrimmed. Because split drops trailing empty fields, an
		// empty trailing name also gives "".
		if (msg.length >= 7)
		{
			ret = msg[6];
		}
		return ret;
	}

}
