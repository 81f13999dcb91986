/*
 * Builds a bottom menu with three actions, set into BaseDialogMenu and positioned by its init.
 * Logout calls GarreNiaApp.loginOut and closes the menu only when the result callback fires. Exit
 * posts message 41 to the app handler, and cancel just dismisses. Every button first drops rapid
 * repeat taps.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.iface.ILoginOutResponse;
import com.garrenia.tool.CommonUtils;

/**
 * Logout confirmation menu: 退出登录, 退出程序 (the full exit) or cancel.
 */
public class DialogLoginOff extends BaseDialogMenu {
	private View custom_menu;
	TextView btnCancel, btnExitLog;
	Context context;
	final int LogOff = 1;

	public DialogLoginOff(Context context, View parent, View view) {
		super(context);
		this.parent = parent;
		this.context = context;
		custom_menu = LayoutInflater.from(context).inflate(
				R.layout.dialog_login_off, null);
		btnCancel = (TextView) custom_menu.findViewById(R.id.btnCancel);
		btnExitLog = (TextView) custom_menu.findViewById(R.id.btnExitLog);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick()) {
					return;
				}
				dismiss();
			}
		});
		btnExitLog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick()) {
					return;
				}
				// The context is cast to Activity, so this constructor needs an Activity. The menu
				// stays open until loginOut reports back through OnResult.
				GarreNiaApp.loginOut((Activity) DialogLoginOff.this.context,new ILoginOutResponse(){
					@Override
					public void OnResult() {
						dismiss();
					}
				});
			}
		});
		// 退出程序：GarreNiaApp 的消息 41 停服务、重置并结束进程
		custom_menu.findViewById(R.id.btnExit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick()) {
					return;
				}
				GarreNiaApp.instance.handler.sendEmptyMessage(41);
			}
		});
		setContentView(custom_menu);
		init(custom_menu, view, parent);
	}

	/**
	 * Builds no layout and wires no buttons, so it has no actions until content is set.
	 */
	public DialogLoginOff(Context context) {
		super(context);
	}
}
