package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;

/**
 * 添加客户菜单：手动添加、从手机通讯录导入、QQ好友导入(未绑定QQ时先去绑定)、领取微信客户、
 * 按手机号查找微信客户、按来电号码领取总机客户。
 */
public class AddClientActivity extends BaseActivity {

	/** 当前界面，退出登录时由 GarreNiaApp 关闭 */
	public static AddClientActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.screen_add_client);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())
					return;
				Intent intent = new Intent();
				switch (v.getId()) {
				case R.id.add_client_by_hand:
					intent.setClass(AddClientActivity.this, CreateNewClientActivity.class);
					break;
				case R.id.add_client_from_phone:
					intent.setClass(AddClientActivity.this, UploadPhoneContactsActivity.class);
					break;
				case R.id.add_client_from_qq:
					// 已绑定QQ直接列出QQ好友，否则先绑定
					int authQQ = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(),
							AddClientActivity.this, 0);
					if (authQQ != 0) {
						intent.setClass(AddClientActivity.this, AddQQContactActivity.class);
					} else {
						intent.setClass(AddClientActivity.this, QqLoginActivity.class);
					}
					break;
				case R.id.add_client_from_weixin:
					intent.setClass(AddClientActivity.this, AddClientFromWeixinActivity.class);
					break;
				case R.id.add_client_weixin_mobile:
					intent.setClass(AddClientActivity.this, AddConFromWeiXinActivity.class);
					break;
				case R.id.add_client_from_call:
					intent.setClass(AddClientActivity.this, AddConFromServerActivity.class);
					break;
				default:
					return;
				}
				startActivity(intent);
				enterAnim(AddClientActivity.this);
			}
		};
		findViewById(R.id.add_client_by_hand).setOnClickListener(listener);
		findViewById(R.id.add_client_from_phone).setOnClickListener(listener);
		findViewById(R.id.add_client_from_qq).setOnClickListener(listener);
		findViewById(R.id.add_client_from_weixin).setOnClickListener(listener);
		findViewById(R.id.add_client_weixin_mobile).setOnClickListener(listener);
		findViewById(R.id.add_client_from_call).setOnClickListener(listener);
		findViewById(R.id.add_client_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(AddClientActivity.this);
			}
		});
	}

	@Override
	public void finish() {
		instance = null;
		super.finish();
	}
}
