package com.garrenia.event;

import android.content.Context;
import android.widget.Toast;

import com.garrenia.model.ContactInfo;
import com.garrenia.tool.ToolClass;

/**
 * 给联系人打电话(手机优先，其次座机)，拨号前写入通话记录
 */
public class EventPhone {

	public static void eventMakeCall(Context context, ContactInfo contactInfo) {
		String number = "";
		if (contactInfo != null) {
			if (contactInfo.getMobilePhone() != null && !contactInfo.getMobilePhone().trim().equals("")) {
				number = contactInfo.getMobilePhone().trim();
			} else if (contactInfo.getTelePhone() != null) {
				number = contactInfo.getTelePhone().trim();
			}
		}
		if (number.equals("")) {
			Toast.makeText(context, "电话号码或用户资料不存在!", Toast.LENGTH_SHORT).show();
			return;
		}
		ToolClass.MakingCall(context, number, contactInfo.getGarreNiaUserNode());
	}
}
