/*
 * Entry screen offering login or registration. On creation it loads the layout and sends both
 * buttons' clicks to this activity. The welcome block slides down from above the screen and the
 * button row rises from below. A click opens the chosen screen, plays the shared enter animation
 * and finishes this one, with a fast-double-click guard. Pressing Back sets a flag that makes
 * onDestroy end the whole process.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.tool.CommonUtils;

/**
 * 注册登录服务页面
 * 
 * 
 */
public class RegisterAndLoginActivity extends Activity implements OnClickListener {
	private TextView login, register;
	private LinearLayout welcome, button_linear;
	/**
	 * Set only by the Back key; while false, destroying this screen leaves the process alive.
	 */
	boolean isExists = false;

	/**
	 * 初始化控件
	 */
	private void init() {
		login = (TextView) findViewById(R.id.register_login);
		register = (TextView) findViewById(R.id.register_register);
		welcome = (LinearLayout) findViewById(R.id.welcome);
		button_linear = (LinearLayout) findViewById(R.id.register_linear);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		// The start offset is minus one full display height (for example -1920 on a
		// 1920-pixel-high display), so the block starts off-screen above and reaches its place
		// after 1000 ms.
		TranslateAnimation animation = new TranslateAnimation(0, 0, -getWindowManager().getDefaultDisplay().getHeight(), 0);
		animation.setDuration(1000L);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		welcome.startAnimation(animation);
		// The row starts 500 pixels below its place and arrives after 800 ms, before the welcome
		// drop ends.
		TranslateAnimation buttonAnimation = new TranslateAnimation(0, 0, 500, 0);
		buttonAnimation.setDuration(800L);
		buttonAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		button_linear.startAnimation(buttonAnimation);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_login:// 登录
			// The guard drops a second tap in quick succession, so one press never opens two login
			// screens.
			if (!CommonUtils.isFastDoubleClick()) {
				Intent loginIntent = new Intent(RegisterAndLoginActivity.this, LoginActivity.class);
				RegisterAndLoginActivity.this.startActivity(loginIntent);
				BaseActivity.enterAnim(RegisterAndLoginActivity.this);
				// Finishing here keeps this screen out of the back stack, and isExists stays
				// false, so the process keeps running.
				RegisterAndLoginActivity.this.finish();
			}
			break;
		case R.id.register_register:// 注册
			if (!CommonUtils.isFastDoubleClick()) {
				Intent registerIntent = new Intent(RegisterAndLoginActivity.this, EcRegisterActivity.class);
				RegisterAndLoginActivity.this.startActivity(registerIntent);
				BaseActivity.enterAnim(RegisterAndLoginActivity.this);
				RegisterAndLoginActivity.this.finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_register_flow);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a Back press reaches System.exit; leaving through either button just destroys the
		// activity.
		if (isExists)
			System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isExists = true;
			this.finish();
		}
		// The Back event is still passed to the superclass after finish, so the default handling
		// runs too.
		return super.onKeyDown(keyCode, event);
	}
}
