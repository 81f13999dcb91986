/*
 * Fixed ids and indexes for contact groups, chat log entries, plan loading and screen switching,
 * plus time units in milliseconds. Several groups reuse the same small negative numbers, so an id
 * has meaning only together with the list it belongs to.
 */
package com.garrenia.conste;

public class ConstID {

	/**
	 * 联系人跟随固定 的主id值
	 */
	public final static int CONTACT_OTHER_GROUP = -1;// 其他分组
	public final static int CONTACT_ENTERPRISE_GROUP = -2;// 企业通讯录分组
	public final static int CONTACT_SHARE_GROUP = -3;// 分享客户分组
	public final static int CONTACT_PARENT_CLIENT = -4;// 客户大分组
	public final static int CONTACT_PARENT_FRIEND = -5;// 联系人
	public final static int CONTACT_PARENT_FUNCT = -6;// 功能分组
	public final static int FRIEND_OTHER_GROUP = -7;// 联系人分组
	
	/**
	 * -7 is the same value as FRIEND_OTHER_GROUP; the two can be told apart only by the context
	 * that reads them.
	 */
	public final static int ID_SYSTEM_MSG = -7;
	public final static int ID_SHARE_MSG = -8;

	/**
	 * 任务计划新建时的loadMore id
	 */
	public final static int PLAN_CURRENT_TIME_MODEL = -99;
	public final static int LOAD_MORE_ID = -100; // 加载更多时，用于客户端通讯录

	/**
	 * 屏幕切换索引值
	 */
	public final static int LayViewExecutory = 0;
	public final static int LayViewContactLog = 2;
	public final static int LayViewWeixinWaitShare = 4;// 进入微信等待分享
	public final static int LayViewContacts = 1008;
	
	
	public final static int ViewDiscuss = 5; // 判断是否进入讨论组页面
	public final static int ViewEcContact = 6; // 判断进入公司通讯录选择
	
	//群组页面切换
	public final static int fragmentdiscuss = 0;//讨论组界面
	public final static int fragmentgroup = 1;//群界面

	
	/*聊天记录*/
	/**存活在聊天记录界面，但却没有数据的点击id*/
	public final static int ID_CONTROLLOG_BroatCatMsg = -1;
	/**
	 * These chat log ids take -1 to -6, the same range the contact group ids use.
	 */
	public final static int ID_CONTROLLOG_NewGuide = -2;
	public final static int ID_CONTROLLOG_WorkWait = -3;
	public final static int ID_CONTROLLOG_ADD_CLIENT = -4;//提示添加我为联系人
	
	public static final int ID_CONTROLLOG_SEND_SMS = -5;//短信
	public static final int ID_CONTROLLOG_SEND_QQ_MSG = -6;//QQ消息

	/**通讯录的message id（与后台对这，区分通讯录接收信息）*/
	public final static int CONTACTLOG_UID_MSGWARN = -999;//用于服务器接收通讯录信息，或提示

	
	
	//时间换算单位
	public final static long ONE_MINUTE = 60000L;//1分钟
	/**
	 * Each unit builds on the one before: 60 minutes of 60000 ms gives 3600000.
	 */
	public final static long ONE_HOUR = 3600000L;//1小时
	/**
	 * 24 hours gives 86400000 ms; the month and year below are 30 and 360 of these days,
	 * 2592000000 and 31104000000, both beyond int range, so they need long literals.
	 */
	public final static long ONE_DAY = 86400000L;	//1天
	/**按一个月一个月的算，不是按照具体时间的*/
	public final static long ONE_MONTH = 2592000000L;//30天
	/** 按一年一年的算，不是按照具体时间的*/
	public final static long ONE_YEAR = 31104000000L;//360天
	

	/**
	 * 进入计划查看已读未读时的分组id
	 */
	public final static int  BroadcastMessageActivity= 7;
	
}
