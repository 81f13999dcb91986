package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.tool.GarreNiaSharedPreferences;

class QqLoginActivity$QQ_friendOnClick implements View.OnClickListener {

	final QqLoginActivity activity;

	QqLoginActivity$QQ_friendOnClick(QqLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 判断是否绑定成功执行添加好友
		int per_qq_free = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstPermissSPKey.SP_AUTH_QQ(),
				activity, 0);
		Intent qq_friend_intent = new Intent();
		if (per_qq_free != 0) {
			qq_friend_intent.setClass(activity,
					AddQQContactActivity.class);
			activity.startActivity(qq_friend_intent);
			BaseActivity.enterAnim(activity);
		}
	}
}
