/*
 * Operation type codes for contact records, with 0 as other; 1 to 16 cover SMS, calls, fax, chat,
 * mail and voice, with separate send and receive codes for SMS, fax, voice and email.
 */
package com.garrenia.conste;

/**
 * 通讯录数据类型 Type
 */
public class ConstContactCType {
	public final static int operate_other = 0;
	public final static int operate_sms_send = 1;// 发送短信
	public final static int operate_tel = 2;// 电话
	public final static int operate_fax_send = 3;// 发送传真
	public final static int operate_tel_400 = 4;// 400来电
	public final static int operate_cs = 5;// 客服聊天
	public final static int operate_talk = 6;// 内部会话
	public final static int operate_clientenum = 7;// 客户通讯录
	public final static int operate_ec_msg = 8;// 悦读短信
	public final static int operate_qq_msg = 9;
	public final static int operate_msn_msg = 10;
	public static final int operate_email_send = 11;//发送邮件
	public static final int operate_sms_re = 12;//接收短信
	public static final int operate_fax_re = 13;//接收传真
	public static final int operate_phone_box_res = 14;//接收语音
	public static final int operate_email_re = 15;//接受邮件
	public static final int operate_phone_box_send = 16;//发送语音
	
	/**
	 * Codes jump from 16 to 33 and then to 41, so the values between them are not defined here.
	 */
	public static final int operate_king_cos_upload = 33;//上传云文件
	
	public static final int operate__voice_remark = 41;//录音通话
}
