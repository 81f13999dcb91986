package com.garrenia.conste;

/**
 * @category 描述：消息类型
 * @category 实现功能：添加聊天类型
 */
public class ConstIM_ChatType {

	/**
	 * Flags 0 to 22 are each used once, though they are not listed in order. The next free value
	 * is 23.
	 */
	public static final int MSGFLAG_SMS = 0;//短信
	public static final int MSGFLAG_PHONE = 1; //电话
	public static final int MSGFLAG_REMARK = 2;//备注
	public static final int MSGFLAG_GOUPSMS = 3;//群发短信
	public static final int MSGFLAG_SINGLE_CHAT = 4;//单聊
	public static final int MSGFLAG_GROUP_TALK = 5;//群聊
	public static final int MSGFLAG_DISCUSS_TALK = 6; //讨论组聊天
	public static final int MSGFLAG_SERVICE = 7; //客服聊天
	public static final int MSGFLAG_STRANGER = 8; //陌生来电
	public static final int MSGFLAG_SEND_QQ_MSG = 19; //发送QQ消息
	public static final int MSGFLAG_EMAIL = 9; //邮件
	public static final int MSGFLAG_QQ = 10; //QQ消息
	public static final int MSGFLAG_SYS = 21; //系统消息
	public static final int MSGFLAG_MESSAGE_TIP = 11; //做完一次任务提示信息
	public static final int MSGFLAG_COMPANY_CALL = 12; //本企业电话提示
	public static final int MSGFLAG_BROADCAST = 13; //聊天界面暂没有用到
	public static final int MSGFLAG_PAYVISIT = 14; //微信付款拜访
	public static final int MSGFLAG_NEWGUIDE = 15; //新手引导
	public static final int MSGFLAG_WORKWAIT = 16; //任务等待
	public static final int MSGFLAG_ADD_CLIENT = 17; //通讯录-- 线下经理添加通讯录消息
	public static final int MSGFLAG_SEND_SMS = 18; //短信
	public static final int MSGFLAG_SHARE =20; //转发

	public static final int MSGFLAG_WX_TIP =22; //微信发送给商户，商户可编辑

	/**
	 * Builds a new array on every call, so a caller may change it without affecting others. It
	 * holds the wx tip, broadcast and share flags.
	 */
	public static int[] getSysMsg1(){
		return new int[]{MSGFLAG_WX_TIP,MSGFLAG_BROADCAST,MSGFLAG_SHARE};
	}
}
