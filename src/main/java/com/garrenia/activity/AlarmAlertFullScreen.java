package com.garrenia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrenia.model.BaiduPushMessage;
import com.garrenia.tool.CommonUtils;

/**
 * 锁屏或屏幕关闭时的全屏提醒(计划提醒、推送)：显示标题与内容；"查看"打开应用，"关闭"结束。
 * 已打开时由 ECAlarmManager/XgPushMessageReceiver 换入新消息并调用 setText()。
 */
public class AlarmAlertFullScreen extends BaseActivity {

	public static AlarmAlertFullScreen instance;
	public BaiduPushMessage pushMessage;
	TextView txtTitle, txtContent;

	BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BaiduPushMessage message = (BaiduPushMessage) intent.getSerializableExtra("pushMessage");
			if (message != null) {
				pushMessage = message;
				setText();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 显示在锁屏之上并点亮屏幕
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.screen_alarm_alert);
		instance = this;
		txtTitle = (TextView) findViewById(R.id.alarm_alert_title);
		txtContent = (TextView) findViewById(R.id.alarm_alert_content);
		pushMessage = (BaiduPushMessage) getIntent().getSerializableExtra("pushMessage");
		setText();
		registerReceiver(alarmReceiver, new IntentFilter("push_broadcast_alarm_dialog"));
		findViewById(R.id.alarm_alert_look).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick())
					return;
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				if (MainActivity.mainActivity == null) {
					intent.setClass(AlarmAlertFullScreen.this, AppStartActivity.class);
				} else {
					intent.setClass(AlarmAlertFullScreen.this, MainActivity.class);
				}
				intent.putExtra("push_look_up", 1);
				startActivity(intent);
				finish();
			}
		});
		findViewById(R.id.alarm_alert_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BaiduPushMessage message = (BaiduPushMessage) intent.getSerializableExtra("pushMessage");
		if (message != null) {
			pushMessage = message;
			setText();
		}
	}

	/**
	 * 显示当前 pushMessage 的标题与内容
	 */
	public void setText() {
		if (pushMessage == null)
			return;
		txtTitle.setText(pushMessage.getTitle());
		txtContent.setText(pushMessage.getDescription());
	}

	@Override
	public void finish() {
		instance = null;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(alarmReceiver);
		if (instance == this)
			instance = null;
		super.onDestroy();
	}
}
