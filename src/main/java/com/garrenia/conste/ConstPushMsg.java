package com.garrenia.conste;

import android.content.Context;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.tool.GarreNiaSharedPreferences;

/**
 * 推送消息在主界面未打开时留下的标记
 */
public class ConstPushMsg {

	/** 有未处理的分享消息（1 有，0 无），按当前用户保存 */
	public static String SP_SHARE_MSG() {
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_push_share_msg").toString();
	}

	public static void setShareMsg(Context context, int state) {
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt(SP_SHARE_MSG(), state, context);
	}
}
