package com.garrenia.event;

import android.content.Context;
import android.content.Intent;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChatActivity;
import com.garrenia.model.ContactInfo;

/**
 * 打开与联系人的会话
 */
public class EventSendIM {

	/**
	 * @param uid
	 *            联系人UID
	 * @param utype
	 *            联系人类型(2为客户)
	 * @param uname
	 *            显示的名字
	 */
	public static void eventSendIM(Context context, int uid, int utype, String uname) {
		Intent intent = new Intent();
		intent.setClass(context, ChatActivity.class);
		intent.putExtra("uInfo", new ContactInfo(uid, utype, uname));
		context.startActivity(intent);
		BaseActivity.enterAnim(context);
	}
}
