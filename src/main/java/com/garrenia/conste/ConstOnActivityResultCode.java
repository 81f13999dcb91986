/*
 * Request and result codes passed to and from started activities, plus page indexes for the
 * address book. Many numbers repeat under different names, for example 0, 5, 6 and 7, so a code
 * identifies its case only together with the request or screen that uses it.
 */
package com.garrenia.conste;

/**
 * 标准值
 */
public class ConstOnActivityResultCode {

	public static final int CLIENT_INFO_REQUEST = 0;

	public static final int FLAG_MODIFY_FINISH = 0x5;// 标志资料修改完毕

	public static final int FLAG_FINISH_EDIT_PORTRAIT = 0x7;// 标志修改头像完毕标志

	/**
	 * 0x5 is the same value as FLAG_MODIFY_FINISH above.
	 */
	public static final int REQUESTCODE_CHOICE_CONTACT = 0x5;// 选择联系人 requestcode

	public static final int REQUESTCODE_SENDIMAGE = 0x6;// 发送图片

	/**
	 * 6 is the same value as REQUESTCODE_SENDIMAGE (0x6).
	 */
	public static final int REQUESTCODE_CREATE_PLAN_SUCCED = 6;

	public static final int REQUESTCODE_CREATECLIENT = 4;// 创建客户
	public static final int REQUESTCODE_LOCALPHOTO = 2;
	public static final int REQUESTCODE_PHOTOT = 3;

	/**
	 * Most request codes from here pair with the next number as their result code, for example 9
	 * with 10 and 12 with 13; 11 is a second result for 9.
	 */
	public static final int REQUESTCODE_SELL_PLAN_INFO = 9;//绩效计划查看
	public static final int RESPONECODE_SELL_PLAN_INFO = 10;//绩效计划查看结果码
	public static final int RESPONECODE_SELL_PLAN_INFO_UNEXE = 11;//绩效计划未执行
	
	public static final int REQUESTCODE_SELL_CREATEPLAN_INFO = 12;//新建跟进计划
	public static final int RESPONECODE_SELL_CREATEPLAN_INFO = 13;//新建跟进计划 Responce
	
	public static final int REQUESTCODE_EDIT_CLIENT_MORE = 14;//添加客户更多信息
	public static final int RESPONECODE_EDIT_CLIENT_MORE = 15;//添加客户更多信息结果码
	
	public static final int REQUESTCODE_INTO_CLIENT_INFO = 16;//通讯录进入查看客户信息
	public static final int RESPONECODE_OUT_CLIENT_INFO = 17;//退出客户信息详细界面，通讯录刷新
	
	public static final int REQUEST_CODE_SHARE = 18;//分享请求
	public static final int RESPONECODE_CODE_SHARE = 19;//分享回執
	
	public static final int REQUEST_CODE_PUBLIC_CLIENT = 20;//公海客户处理
	public static final int REQUEST_CODE_SEND_SMS = 21;//发送短信
	public static final int RESPONE_CODE_SEND_SME = 22;//发送短信回调
	
	/**
	 * 7 is also the value of FLAG_FINISH_EDIT_PORTRAIT.
	 */
	public static final int ChatActivity_SetTitle_ResultCode = 7;
	public static final int ChatActivity_SetTitle_RequestCode = 8;
	
	/**
	 * These page indexes 0 and 1 overlap CLIENT_INFO_REQUEST and other small codes, so they are
	 * read only as page choices.
	 */
	public static final int Page_AddressBook_Import = 0;//导入通讯录
	public static final int Page_AddressBook_SendSMS = 1;//群发短信
}
