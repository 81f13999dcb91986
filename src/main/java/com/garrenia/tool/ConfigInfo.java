/*
 * Holds app-wide settings and constant codes: server host and web addresses, log tag, database
 * name, version numbers, activity result codes, selection limits, page sizes and time intervals,
 * plus two nested groups of status codes. The String fields without final can be reassigned at run
 * time, and every reader then sees the new value. The final primitive and String constants are
 * compile-time constants, so code that uses them keeps the value it was built with.
 */
package com.garrenia.tool;

public class ConfigInfo {
	
	/**
	 * IM服务器地址
	 */
	public static String GARRENIA_ADDRESS_IM = "im.app.example";

	/**
	 * Full web base addresses, scheme included, unlike the bare IM host name above.
	 */
	public static String GARRENIA_WEB = "http://web.app.example";
	
	public static String GARRENIA_WEB_W = "http://www.app.example";
	
	/**
	 * 日志TAG--log
	 */
	public static String GARRENIA_LOGTAG= "garrenia_log";  
	
	/**
	 * 数据库名称
	 */
	public static String DATABASE_NAME= "garrenia_db";
	
	/**
	 * android app 版本，显示用
	 */
	public static final String strVersion = "V4.1"; 

	/**
	 * Nothing here derives version or version_new from strVersion, so a version change must edit
	 * all three.
	 */
	public static final int version=4103;
	
	public static final float version_new = 4.1F;
	
	public static final int strBuild=1000;  
	
	public static String CHOICE_GROUP_FLAG = "UploadPhoneContactsActivity";
	public static String CHOICE_GROUP_FLAG_UPLOAD_CONTACT ="upload_contact";

	/**发送验证邀请短信*/
	public static final int SENDSMS_ACTIVITY_RESULT = 200;
	/**
	 * 201 is also RES_PWD_ERROR, so a single switch cannot list both as cases.
	 */
	public static final int BACKLOGSMS_ACTIVITY_RESULT = 201;

	/**
	 * @function 图片类型常量定义
	 */
	public static final short IMAGE_TYPE_SOURCE = 0; // 原图
	public static final short IMAGE_TYPE_MIN = 1; // 缩略图
	
	/**
	 * @function 播放状态常量定义
	 */
	public static final short VOICE_PLAYSTATE_NOR = 0;
	public static final short VOICE_PLAYSTATE_END = 1;
	
	/**
	 * @function  多人会话，无效人群索引号
	 */
	public static final int BRO_DECIDE_ID=-100;
	
	/**
	 * 请求员工信息by ID
	 */
	public static final int CLIENT_INFO_REQUEST = 0x00; 
	
	/**
	 * @function 多人会话，员工头像取第一个个数，以确定各个头像在不同位置
	 */
	public static final int CLIENT_FIRST_NUMBER=12;
	
	/**@function 多人会话默认数量*/
	public static final int BRO_DEFAULT_NUM=20;
	
	/**订单，邀请码，文字，限制长度**/
	public static final int INVATE_CHINESE_LENGTH=40;
	public static final int INVATE_ENGLISH_LENGTH=80;
	
	/**选择通讯录好友最大数量*/
	public static final int CHOICE_CONTACT_MAX_TO_SHARE=2000;
	
	
	/**选择QQ好友最大数量*/
	public static final int CHOICE_QQ_CONTACT_MAX=10;
	
	/**选择手机联系人最大数量*/
	public static final int  CHOICE_PHONE_CONTACT_MAX=1;
	
	/**计划选择人最大数量*/
	public static final int CHOICE_CONTACT_MAX_TO_PLAN=50;

	
	public static final String VISITOR_NULL_NAME = "0";

	public static final int LOG_TYPE_Phone_ENTERPRISECALL = 12;// 企业回拨记录
	
	public static final int  RES_PASTKEY=301;
	public static final int  RES_PWD_ERROR=201;

	/**最大通讯录显示条数**/
    public static final int CONTACT_QUERY_ALL=-1;
	/**
	 * Together with CONTACT_QUERY_ALL (-1): the first page starts at 0 and holds 100 rows, and the
	 * later count is 200.
	 */
	public static final int CONTACT_FIRST_NUMBER = 10;
	public static final int CONTACT_FIRST_COUNT = 100;
	public static final int CONTACT_FIRST_START = 0;
	public static final int CONTACT_SEC_COUNT = 200;
	
	public static final int HTTP_GROUP_SMS = 8;
	
	public static final String VISITOR_INVITE_MSG = "invite_msg";

	/**操作类型：添加、删除*/
	public static final int F_act_type_add = 1;
	public static final int F_act_type_delete = 2;

	/**时间间隔(毫秒)*/
	public static final long SEND_SMS_TIME = 1800000L;
	/**
	 * In milliseconds: SEND_SMS_TIME 1800000 is 30 minutes, TALK_MSG_TIME 3600000 is 60 minutes
	 * and UPLOAD_WebTrack_TIME 600000 is 10 minutes.
	 */
	public static final long TALK_MSG_TIME = 3600000L;
	public static final long UPLOAD_WebTrack_TIME = 600000L;

	/**
	 * Broadcast action strings; they are not final, so a sender and a receiver match only while
	 * neither has reassigned them.
	 */
	public static String GARRENIA_BROADCAST = "com.garrenia.broadcast.ecbroadcast"; //广播
	public static String GARRENIA_WXPRT = "com.garrenia.broadcast.ecwxprt"; //广播

	/**
	 * 消息接收部分
	 */
	public static class MsgReceiveStatus {
		/**
		 * 不收消息也不推送
		 */
		public static final int ECLStatusNoReceiveAndNoPush = 0;
		/**
		 * 接收消息不推送
		 */
		public static final int ECLStatusReceiveButNoPush = 1;
		/**
		 * 接收消息并且推送(默认)
		 */
		public static final int ECLStatusReceiveAndPush = 2;
	}
	
	/**
	 * 计划通知类型
	 */
	public static class PlanNotification{
		/**
		 * 短信类
		 */
		public static final int PCSMS = 0; //短信消息 
		/**
		 * Web
		 */
		public static final int WEB_PLAN_NOR=9; 
		/**
		 * The web plan codes run downward: 9 normal, 8 phone, 7 SMS, then 6 for the WeChat
		 * warning; PCSMS is 0.
		 */
		public static final int WEB_PLAN_PHONE1=8; 
		public static final int WEB_PLAN_SMS=7; 
		
		/**
		 * 微信预警
		 */	
		public static final int WINXIN_WARN=6;
	}
	
}
