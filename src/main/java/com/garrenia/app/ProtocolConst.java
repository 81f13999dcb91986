package com.garrenia.app;

/**
 * Gathers the constant codes the messaging client shares: message flags and types, file transfer
 * states, error and command codes, server addresses and ports, and broadcast action strings. The
 * same number appears in several groups, so a code has meaning only within its own group. Three
 * fields, ip, fileSvrIp and newVersion, are not final and can change at runtime.
 */
public class ProtocolConst {
	/**
	 * msgflag: 1-信号会话；2-讨论组会话;3-群发消息;4-在线消息;5-陌生人会话
	 */
	public static final int MSGFLAG_SIGNAL_CHAT = 1;
	public static final int MSGFLAG_DISCUSS_TALK = 2;
	public static final int MSGFLAG_GROUP_TALK = 3;
	/**
	 * 在线消息
	 */
	public static final int MSGFLAG_SERVICE = 4;
	/**
	 * 陌生人会话
	 */
	public static final int MSGFLAG_STRANGER = 5;
	/**
	 * 文本 / 文本
	 */
	public static final int MSGFLAG_VISITOR_TEXT = 1;
	/**
	 * 图片 文件 / 接受到的图片 文件
	 */
	public static final int MSGFLAG_VISITOR_IMAGE = 2;
	/**
	 * 语音 / 和图片 文件公用
	 */
	public static final int MSGFLAG_VISITOR_FILE = 3;
	public static final int PANEL_UPDATE_SELFINFO = 555;
	/**
	 * 文本消息类型
	 */
	public static final int MSGTYPE_VISITOR_TEXT_OR_IMAGE = 1;
	/**
	 * 文件消息类型
	 */
	public static final int MSGTYPE_VISITOR_FILE = 2;
	/**
	 * 输入状态消息类型
	 */
	public static final int MSGTYPE_VISITORTYPING = 8;
	/**
	 * 在线消息类型
	 */
	public static final int MSGTYPE_WEBVISITOR = 7;
	/**
	 * html文件
	 */
	public static final int MSGTYPE_HTML = 1;
	/**
	 * 普通文件
	 */
	public static final int MSGTYPE_FILE = 3;
	/**
	 * 语音文件
	 */
	public static final int MSGTYPE_RECORD = 6;
	/**
	 * 视频会话
	 */
	public static final int MSGTYPE_TALK = 4;
	/**
	 * 同意被接收离线文件
	 */
	public static final int MSGTYPE_OFFLINEFILE = 9;
	/**
	 * 拒绝离线文件
	 */
	public static final int MSGTYPE_RECIVECOSFILE = 26;
	/**
	 * 普通文件传输状态：同意接受 普通文件/头像文件
	 */
	public static final int MSGFILE_STATE_ACCEPT = 23;
	/**
	 * 普通文件传输状态：拒绝接受 普通文件/头像文件
	 */
	public static final int MSGFILE_STATE_DECLINE = 24;
	/**
	 * 短信类型
	 */
	public static final int MSGTYPE_SMS = 1001;
	/**
	 * 电话类型
	 */
	public static final int MSGTYPE_PHONE = 1002;

	/**
	 * 返回数据包的数据类型：/cos文件(数据包头为1024) / 数据包 / cos文件目录
	 */
	public static final int COSTYPE_VOICE = 0;
	/**
	 * COSTYPE_VOICE shares 0 with ECM_ERROR_OK, and MSGTYPE_HTML shares 1 with
	 * MSGTYPE_VISITOR_TEXT_OR_IMAGE, so always compare against the group that fits the field.
	 */
	public static final int COSTYPE_IMAGE = 1;

	/**
	 * 操作人类型
	 */
	public static final int ECUTYPE_CONTACT = 5;
	public static final int ECUTYPE_EMAIL = 7;

	public static final String DOMAIN_NAME = "im.example";
	/**
	 * Not final: the chat server address can be replaced at runtime, and every later reader sees
	 * the new value.
	 */
	public static  String ip = "203.0.113.74";
	/**
	 * A file server address that can also change, kept apart from fip, which is final and paired
	 * with fport 8000.
	 */
	public static  String fileSvrIp = "203.0.113.73";
	public static final int fport = 8000;

	public static final String fip = "203.0.113.72";

	/**
	 * A short holds version 1061 and port 18633, since both are under the short limit of 32767.
	 */
	public static final short version = 1061;
	public static final short port = 18633;
	/**
	 * 0 is success; 100 and 101 sit apart from the 1 to 12 block below, so a range check on 1 to
	 * 12 misses them.
	 */
	public static final int ECM_ERROR_OK = 0;
	public static final int ECM_ERROR_VINTALK = 100;
	public static final int ECM_ERROR_NOTNETWORK = 101;

	public static final int ECM_ERROR_PARAM = 1;// 参数错误
	public static final int ECM_ERROR_TIMEOUT = 2;// 请求超时
	public static final int ECM_ERROR_SOCK_DATA = 3;// Socket 数据接收
	public static final int ECM_ERROR_USEREXIST = 4;// 用户已经存在
	public static final int ECM_ERROR_USERNOTEXIST = 5;// 用户不存在
	public static final int ECM_ERROR_AUTH = 6;// 认证失败
	public static final int ECM_ERROR_CONNECT = 7;// 连接断开
	public static final int ECM_ERROR_KICKOFF = 8;// 被踢人下线
	public static final int ECM_ERROR_LOWERVERSION = 9;// 低版本
	public static final int ECM_ERROR_HEARTBEAT = 10;// 心跳包
	public static final int ECM_ERROR_PROBESVR = 11;
	public static final int ECM_ERROR_UPDATEVERSION = 12;
	/**
	 * The command codes 500, 900 and 901 lie outside every error code range above.
	 */
	public static final int CMD_PLAY_MSG = 500;
	public static final int CMD_SYSTEM_INFO = 900;
	public static final int CMD_SYSTEM_ERROR = 901;

	/** 推送需要使用的变量 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.ec.app.gcm_message";
	/**
	 * Package-private, so it is usable only inside com.garrenia.app.
	 */
	static final String EXTRA_MESSAGE = "message";
	/**
	 * Both GCM fields hold the same string.
	 */
	public static final String GCMSENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final String GCM_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Broadcast action strings: sender and receivers must use the same constant, and each shares
	 * the com.ec. prefix.
	 */
	public static final String loginAction = "com.ec.logininfo";

	public static final String updateMyInformationAction = "com.ec.updateMyInformation";

	public static final String imAliveNow = "com.ec.imAliveNow";

	public static final String whoIsAliveAction = "com.ec.whoIsAlive";

	public static final String remoteUserUnAliveAction = "com.ec.remoteUserUnAlive";

	public static final String hasMsgUpdatedAction = "com.ec.hasMsgUpdated";

	public static final String receivedTalkRequestAction = "com.ec.receivedTalkRequest";

	public static final String acceptTalkRequestAction = "com.ec.acceptTalkRequest";

	public static final String remoteUserClosedTalkAction = "com.ec.remoteUserClosedTalk";

	public static final String fileSendStateUpdateAction = "com.ec.fileSendStateUpdate";

	public static final String fileReceiveStateUpdateAction = "com.ec.fileReceiveStateUpdate";

	public static final String receivedSendFileRequestAction = "com.ec.receivedSendFileRequest";

	public static final String refuseReceiveFileAction = "com.ec.refuseReceiveFile";

	public static final String remoteUserRefuseReceiveFileAction = "com.ec.remoteUserRefuseReceiveFile";

	public static final String dataSendErrorAction = "com.ec.dataSendError";

	public static final String dataReceiveErrorAction = "com.ec.dataReceiveError";

	public static final String personHasChangedAction = "com.ec.personHasChanged";

	public static final String userAction = "com.ec.userinfo";

	public static final String talkSessionAction = "com.ec.talkinfo";

	public static final String requestAction = "com.ec.requestinform";

	public static final String informAction = "com.ec.actinform";

	/*
	 * 服务器传入的参数
	 */

	// 动态的新版本
	public static int newVersion = 0;

	/**
	 * Contact kinds; ordinals run from CT_MYSELF at 0 to CT_DISCUSS at 5.
	 */
	public enum ContactType {
		CT_MYSELF, CT_STAFF, CT_ECCONTACT, CT_CONTACT, CT_GROUP, CT_DISCUSS;
	}
}
