/*
 * Shows a full-screen overlay telling the user the account was logged in elsewhere, with a choice
 * to log back in or go to the login screen. The view is static, so only one overlay exists across
 * all instances. A view with no parent window is treated as gone and rebuilt. Both buttons clear
 * CommunicationService.isOnKickoff and send REQUEST_RELOGIN_SERVER: true to reconnect, false
 * before wiping the saved password and app state.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.LoginActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.service.CommunicationService;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.GarreNiaSharedPreferences;

public class DialogOnKickoff {
	/**
	 * Shared by all instances. It is nulled by dismiss, and while it is attached, new instances
	 * build nothing.
	 */
	public static View view;
	WindowManager mWindowManager = null;
	WindowManager.LayoutParams mLayoutParams;
	Activity activity;

	public DialogOnKickoff(Activity activity) {
		if (view == null || view.getParent() == null) {
			this.activity = activity;
			// Puts the service in sleep mode before the overlay appears. The relogin request from
			// either button follows it.
			Communication.sendService(ConstCommRequest.SET_SERVER_MODEL_SLEEP, true, this.activity);
			view = activity.getLayoutInflater().inflate(
					R.layout.dialog_onkickoff, null);
			TextView txtMSG = (TextView) view.findViewById(R.id.txtTitle_def);
			txtMSG.setText("您的账号已在别处登录，被迫下线");
			
			Button btnExit = (Button) view.findViewById(R.id.btnExit);
			Button btnLogin = (Button) view.findViewById(R.id.btnLogin);

			btnLogin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommonUtils.isFastDoubleClick()) {
						return;
					}
					CommunicationService.isOnKickoff = false;
					// The flag is cleared before the relogin request, so the service no longer
					// sees the kicked-off state when it handles the request.
					Communication.sendService(ConstCommRequest.REQUEST_RELOGIN_SERVER, true, DialogOnKickoff.this.activity);
					dismiss();
				}
			});
			btnExit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommonUtils.isFastDoubleClick()) {
						return;
					}
					dismiss();
					CommunicationService.isOnKickoff = false;
					Communication.sendService(ConstCommRequest.REQUEST_RELOGIN_SERVER, false, activity);
					// The stored password is set to an empty string so it no longer holds the old
					// value when LoginActivity starts.
					GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginPwd", "",
							activity);
					Intent intent = new Intent();
					intent.setClass(activity, LoginActivity.class);
					activity.startActivity(intent);
					// App reset and data clearing run after LoginActivity is started, so the login
					// screen is already queued when state is torn down.
					GarreNiaApp.resetApp(activity);
					GarreNiaApp.clearData();
				}
			});
			mWindowManager = (WindowManager) activity
					.getSystemService(activity.WINDOW_SERVICE);
			mLayoutParams = new WindowManager.LayoutParams();
			mLayoutParams.format = PixelFormat.RGBA_8888;
			mLayoutParams.x = 0;
			mLayoutParams.y = 0;
			mLayoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
			mLayoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
			mLayoutParams.gravity = Gravity.CENTER;
			mLayoutParams.windowAnimations = R.style.Mystyle;
			mWindowManager.addView(view, mLayoutParams);
		}
	}

	/**
	 * Only the instance that built the overlay has mWindowManager set, so dismiss must be called
	 * on that instance.
	 */
	public void dismiss() {
		mWindowManager.removeView(view);
		view = null;
	}

}
