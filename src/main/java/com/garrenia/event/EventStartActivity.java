package com.garrenia.event;

import android.app.Activity;
import android.content.Intent;

import com.garrenia.activity.AddQQContactActivity;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.QqLoginActivity;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.tool.GarreNiaSharedPreferences;

/**
 * 打开其它界面
 */
public class EventStartActivity {

	/**
	 * 添加QQ好友：已绑定QQ时打开QQ好友列表，否则先打开QQ绑定界面
	 */
	public static void eventStartQQActivity(Activity activity) {
		int authQQ = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstPermissSPKey.SP_AUTH_QQ(), activity, 0);
		Intent intent = new Intent();
		if (authQQ != 0) {
			intent.setClass(activity, AddQQContactActivity.class);
		} else {
			intent.setClass(activity, QqLoginActivity.class);
		}
		activity.startActivity(intent);
		BaseActivity.enterAnim(activity);
	}
}
