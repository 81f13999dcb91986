package com.garrenia.event;

import android.content.Context;
import android.content.Intent;

import com.garrenia.activity.SendSmsActivity;
import com.garrenia.model.GarreNiaUserNode;

/**
 * 短信转发和回复，都打开发短信界面
 */
public class EventSms {

	/**
	 * 转发：内容填入短信，收件人由用户选择
	 */
	public static void eventTranspond(Context context, String content, String uname, int uid) {
		Intent intent = new Intent();
		intent.setClass(context, SendSmsActivity.class);
		intent.putExtra("sendState", 1);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}

	/**
	 * 回复：以该号码和联系人为收件人
	 */
	public static void eventReply(Context context, String phone, String content, String uname, int uid) {
		GarreNiaUserNode model = new GarreNiaUserNode();
		model.setUid(uid);
		model.setUname(uname);
		model.setMobile(phone);
		Intent intent = new Intent();
		intent.setClass(context, SendSmsActivity.class);
		intent.putExtra("sendState", 0);
		intent.putExtra("model", model);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}
}
