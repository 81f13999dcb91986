/*
 * Defines the integer codes that tag requests sent to the messaging service, the responses that
 * come back, and a few view and server-mode signals. Codes run from 0x01 to 0x58, 0x17 is the only
 * unused value in that range, and each value appears once. A new code must take 0x17 or a value
 * above 0x58 to stay distinct.
 */
package com.garrenia.tool;

/**
*
* 行为请求code
 */
public class ConstCommRequest 
{
	/**
	 * Fields from here through RESPONSE_INVITE_VISITOR (0x01 to 0x23) are not final. They are
	 * therefore not constant expressions and cannot be used as switch case labels, and they can be
	 * reassigned at run time.
	 */
	public static int REQUEST_LOGIN=0X01;// 登录
	public static int REQUEST_SENDTALK_TEXT=0X02;
	public static int REQUEST_RESTART_LOGIN=0X03;// 断网重新登录
	public static int REQUEST_WEB_LOGIN=0X04;// web登录
	public static int REQUEST_SLEEP_MODEL=0X05;// 静默模式
	public static int REQUEST_ACTIVE_MODEL=0X06;// 活动模式
	public static int RESPONSE_LOGIN=0X07;
	public static int REQUEST_SENDTALK_IMAGE=0X08;
	public static int REQUEST_SENDTALK_VOICE=0X09;
	public static int REQUEST_EXEC_HEARTBEAT=0X0A;
	public static int REQUEST_START_HEARTBEAT=0X0B;
	public static int REQUEST_STOP_HEARTBEAT=0X0C;
	public static int REQUEST_RELOGIN=0X0D; // 强制二次登录
	public static int RESPONSE_RELOGIN=0X0E; // 强制二次登录回调
	public static int RESPONSE_OnTalk=0X0F; // 接收文本消息
	public static int REQUEST_LOGOUT=0X10; // 退出网络
	public static int REQUEST_IsMyContact=0X11; // 查看是否为我的联系人
	public static int RESPONSE_IsMyContact=0X12; // 查看是否为我的联系人结果
	public static int RESPONSE_OnTalkImage=0X13; // 接收图片消息
	public static int REQUEST_ONLOAD_IMAGE=0X14; // 下载图片消息
	public static int REQUEST_MSG_IMAGE=0X15; // 下载图片消息结果
	public static int REQUEST_MSG_VOICE=0X16; // 下载语音消息结果	
	/**
	 * 0x17 is skipped between REQUEST_MSG_VOICE (0x16) and this code.
	 */
	public static int REQUEST_Network_LOGIN=0X18;// 通知再登录
	public static int REQUEST_ONLOAD_VOICE=0X19;// 下载语音
	public static int REQUEST_GetOfflineMsgs=0X1A;// 请求离线录消息
	public static int RESPONSE_OnMyOfflineMsgs=0X1B;// 接收离线普通消息完成
	public static int RESPONSE_OnMyOfflineXferMsgs=0X1C;// 离线图片与语音消息
	public static int REQUEST_GetPcOnLineState=0X1D;// 请求pc是否在线
	public static int RESPONSE_GetPcOnLineState=0X1E;// 接收pc是否在线消息
	public static int REQUEST_SetNetworkAvailable=0X1F;//网络状态
	public static int REQUEST_VISITORS_GETLIST=0X20;//游客列表
	public static int RESPONSE_VISITORS_GETLIST=0X21;//游客列表结果
	public static int REQUEST_INVITE_VISITOR=0X22;//邀请游客
	public static int RESPONSE_INVITE_VISITOR=0X23;//邀请游客结果
	/**
	 * First final code; from here on the values are constants and can be switch case labels.
	 */
	public static final int REQUEST_VISITOR_FLAG_INFO= 0x24;//访客end标签
	public static final int REQUEST_VISITOR_FLAG_CLIENT_NAME= 0x25;//员工查看访客信息
	public static final int RESPONSE_VISITOR_FLAG_CLIENT_NAME= 0x26;//接收员工查看访客信息回调
	public static final int RESPONSE_VISITOR_STATE_CHANGE= 0x27;//接收访客离开消息
	public static final int REQUEST_kPC= 0x28;//kpc
	public static final int REQUEST_GetMyCSReplyWords= 0x29;//快捷回复语
	public static final int RESPONSE_GetMyCSReplyWords= 0x2A;//快捷回复语结果
	/**
	 * 0x2D is declared before 0x2B and 0x2C. The order in the file does not follow the values, so
	 * check the whole list for a clash before adding a code.
	 */
	public static final int RESPONSE_OnKickoff=0x2D;//被踢
	public static final int REQUEST_VISITOR_SCHEME=0x2B;//访客执行方案
	public static final int RESPONSE_VISITOR_FLAG_INFO= 0x2C;//接收访客信息
	/**
	 * 0x46 and 0x47 sit here, apart from the related 0x44–0x45 and 0x4A codes further down.
	 */
	public static final int REQUEST_ENTERPRISES_MAKE_CALL=0X46;
	public static final int RESPONSE_ENTERPRISES_MAKE_CALL=0X47;
	
	
	/**
	 * VIEW_ and SET_ codes share one numbering with requests and responses, so they must not reuse
	 * a request or response value.
	 */
	public static final int VIEW_ADD_VISITOR_FUNCATION=0X2e; //添加团队控件 
	public static final int REQUEST_RELOGIN_SERVER=0X2f; // 强制二次登录


	public static final int SET_SERVER_MODEL_SLEEP=0X30; //让服务端进入静默模式使用
	public static final int VIEW_ADD_IM=0X31;//添加MIM控件
	public static final int REQUEST_RegisterApns=0X32;//与服务让注册apns
	public static final int REQUEST_checkVersion=0X34;
	
	public static final int RESPONSE_COME_VISITOR_INFO=0X33;//访客信息
    public static final int RESPONSE_checkVersion=0X35;//版本更新
    public static final int REQUEST_DISCUSS_TALK_INFO=0X36;//请求群主对话
    public static final int RESPONSE_DISCUSS_TALK_INFO=0X37;//回复群主对话
    public static final int REQUEST_WX_NOTICEINFO=0X3A;//微信预警
    public static final int RESPONSE_WX_NOTICEINFO=0X3B;//微信预警
    public static final int REQUEST_DISCUSS_TALK_MEMBER_INFO=0X38;//请求群主成员信息
    public static final int RESPONSE_DISCUSS_TALK_MEMBER_INFO=0X39;//返回群主成员信息
    public static final int REQUEST_CREATE_OR_ADD_DISCUSSGROUP=0X3C;//创建或者添加群组
    public static final int RESPONSE_CREATE_OR_ADD_DISCUSSGROUP=0X3D;//请求创建或者添加群组
    public static final int REQUEST_EXIT_DISCUSS_GROUP=0X3E;//退出群组
    public static final int RESPONSE_EXIT_DISCUSS_GROUP=0X3F;//退出群组
    public static final int REQUEST_SET_RECEIVE_GMSG=0X40;//接收设置群
    public static final int RESPONSE_SET_RECEIVE_GMSG=0X41; //返回接收设置群
    public static final int REQUEST_IS_DISCUSS_EXIST=0X42;//请求群是否存在
    public static final int RESPONSE_IS_DISCUSS_EXIST=0X43;//请求群是否存在
    public static final int REQUEST_ENTERPRISES_PAY_DIAL_FUNC=0X44;//是否启用付费拨号功能
    public static final int RESPONSE_ENTERPRISES_PAY_DIAL_FUNC=0X45;//是否启用付费拨号功能
    public static final int RESPONSE_ENTERPRISES_MAKE_CALL_Error=0X4A;//付费拨号失败


    
    public static final int RESPONSE_AccountRole=0X48;//返回对应 公司员工的id
    public static final int RESPONSE_UPDATEIMGPROGRESS=0X49;//上传图片
    public static final int RESPONSE_FILE_TRANSFER_PROGRESS=0X4C;// 文件传送进度
    public static final int REQUEST_PLAN_CHANGE=0X4D;   //修改计划
    public static final int RESPONSE_PLAN_CHANGE=0X4E;   //修改计划
    
    public static final int REQUEST_FILE_SERVER_DOWNLOAD= 0X4F;// 请求文件下载列表
    
    public static final int RESPONSE_GetOfflineMsgList= 0X50;// 离线信息列表
    
    /**
     * 0x4B is declared after 0x4F and 0x50, out of numeric order.
     */
    public static final int REQUEST_FILE_SERVER_TRANSFER= 0X4B;// 请求外发文件列表
    
    public static final int REQUEST_GETOFFLINE_FINISH= 0X51;
    
    
    public static final int SET_SERVER_MODEL_ROUSE=0X52; //让服务端进入 唤醒模式
    
    public static final int REQUEST_COS_NAME=0X53; //用户对应的客服
    public static final int RESPONSE_COS_NAME=0X54; 

    public static final int REQUEST_OFFINELINE_VISIT = 0X55;
    public static final int RESPONSE_OFFINELINE_VISIT = 0X56;
    
    
    /**
     * 0x57 and 0x58 are the highest codes in use.
     */
    public static final int REQUEST_DISCUSS_TALK_INFO_ID=0X57;//通过群Id请求群主对话
    public static final int REQUEST_DISCUSS_TALK_INFO_TIME=0X58;//通过时间请求

}
