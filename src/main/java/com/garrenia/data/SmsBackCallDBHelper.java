/*
 * Defines the tb_smsbcall table for SMS receipt states: its name, its three columns and the
 * statement that creates it. The names are held in public static fields, and strCreateTable reads
 * their current values each time it is called.
 */
package com.garrenia.data;

import android.provider.BaseColumns;

/**
 * 短信操作回执数据库
 */
public class SmsBackCallDBHelper {
	
	/** 短信回执表 */
	public static String TABLE_NAME = "tb_smsbcall";
	/** 主键 */
	public static String COLU_ID = BaseColumns._ID;
	/** 短信ID */
	public static String COLU_SMSID = "smsid";
	/** 短信状态 */
	public static String COLU_STATE = "state";

	/** 短信回执表创建语句 */
	public static String strCreateTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table ").append(SmsBackCallDBHelper.TABLE_NAME);
		sb.append(" ( ");
		sb.append(COLU_ID).append(" integer primary key autoincrement ,");
		sb.append(COLU_SMSID).append(" integer, ");
		sb.append(COLU_STATE).append(" integer) ");
		return sb.toString();
	}
}
