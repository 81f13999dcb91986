/*
 * Integer codes for how an SMS is handled: sent, forwarded, resent or imported.
 */
package com.garrenia.conste;

public class ConstSmsExecType {
	public static final int SMS_send = 0;	//发送
	public static final int SMS_transpond = 1;	//转发
	public static final int SMS_again = 2;	//重发
	public static final int SMS_lead = 3;	//导入
}
