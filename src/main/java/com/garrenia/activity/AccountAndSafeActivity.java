package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;

/**
 * 账号与安全：我的账号、修改密码、绑定邮箱
 */
public class AccountAndSafeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe);
		((TextView) findViewById(R.id.txt_accout)).setText(
				GarreNiaSharedPreferences.getSharedPreferencesValueToString("loginName", this, ""));
		findViewById(R.id.layAccout_name).setOnClickListener(this);
		findViewById(R.id.layModifyPWD).setOnClickListener(this);
		findViewById(R.id.layAccountEmail).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layAccout_name:// 我的账号
			intent.setClass(this, MyAccountInfoActivity.class);
			break;
		case R.id.layModifyPWD:// 修改密码
			intent.setClass(this, ModifyPwdActivity.class);
			break;
		case R.id.layAccountEmail:// 绑定邮箱
			intent.setClass(this, BindEmailActivity.class);
			break;
		default:
			return;
		}
		startActivity(intent);
		enterAnim(this);
	}
}
