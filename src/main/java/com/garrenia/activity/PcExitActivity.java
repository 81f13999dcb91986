/*
 * Shows that the account is signed in on a computer and offers a remote sign-out. The exit button
 * sends the REQUEST_kPC request through Communication and closes the screen. Handler code 23
 * refreshes the open chat screen, re-enables the visitor refresh button and also closes the
 * screen. finish clears the static instance and plays the exit animation, so every way out
 * animates.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.garrenia.comm.Communication;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewVisitor;
import com.garrenia.iface.IMessage;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;

@SuppressLint("HandlerLeak")
public class PcExitActivity extends BaseActivity implements IMessage{

	public static PcExitActivity instance;
	
	TextView txtPrompt;
	TextView btn_exit;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only code 23 is handled; other codes are ignored.
			switch (msg.what) {
				case 23:
					// The chat screen may be closed, so its static handle is checked before use.
					if (ChatActivity.chatActivity != null) {
						ChatActivity.chatActivity.modelChat();
					}
					//设置刷新按钮可点
					LayViewVisitor lv = ControlBase.getViewVisitor();
					if (lv != null) {
						lv.ivRefresh.setEnabled(true);
					}
					finish();
					break;
			}
		}
	};
	
	/**
	 * The exit animation runs here, so callers must not add their own, or it would play twice.
	 */
	public void finish() {
		instance = null;
		super.finish();
		exitAnim(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_pcexit);
		
		txtPrompt = (TextView) findViewById(R.id.txtPrompt);
		btn_exit = (TextView) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(new BtnExitOnClick());
		setTextPrompt();
	}
	
	class BtnExitOnClick implements OnClickListener{
		
		public void onClick(View v) {
			// Fast repeat taps are skipped, so one tap sends at most one sign-out request.
			if (!CommonUtils.isFastDoubleClick()) {
				Communication.sendService(ConstCommRequest.REQUEST_kPC, PcExitActivity.this);
				finish();
			}
		}
	}
	
	/**
	 * 按返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back closes the screen with its animation; Home starts the launcher in a new task and
		// also consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			Intent home = new Intent(Intent.ACTION_MAIN);      
			 home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);      
			 home.addCategory(Intent.CATEGORY_HOME);      
			 startActivity(home);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * 发送消息
	 */
	public void sendMessage(Object object, int what) {
		// Passes to BaseActivity's sendMessage rather than calling this screen's handler directly.
		super.sendMessage(object, what);
	}
	
	public void setTextPrompt() {
		StringBuilder string = new StringBuilder();
		string.append("您已在电脑登录，你可以远程退出，在手机端收发消息");
		txtPrompt.setText(string.toString());
	}

}
