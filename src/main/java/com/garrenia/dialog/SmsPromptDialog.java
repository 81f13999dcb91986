/*
 * Shows a full-screen overlay window, added directly through the WindowManager, telling the user
 * that the phone has not opened SMS record access to the app. A static view holds the single
 * overlay. The constructor builds and attaches it only when none is attached, and dismiss removes
 * it and clears the static. A toggle in the overlay writes 0 or 1 to the sp_sms_permission
 * preference on each tap.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.comm.Communication;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.GarreNiaSharedPreferences;

/**
 * 提示用户手机未开放短信记录权限的悬浮窗口
 */
public class SmsPromptDialog {
	WindowManager mWindowManager = null;
	WindowManager.LayoutParams mLayoutParams;

	public static View view;
	public Button btnOk;
	public TextView cbox_prompt;
	Activity activity;

	public SmsPromptDialog(Activity activity) {
		// Only one overlay exists at a time. While the static view is still attached nothing here
		// runs, and every instance field of this object stays null.
		if (view == null || view.getParent() == null) {
			this.activity = activity;
			Communication.sendService(ConstCommRequest.SET_SERVER_MODEL_SLEEP, true, this.activity);
			view = activity.getLayoutInflater().inflate(R.layout.sms_prompt_dialog, null);

			cbox_prompt = (TextView) view.findViewById(R.id.cbox_prompt);
			// Tag 0 means unchecked and 1 means checked. It starts at 0 without reading the stored
			// preference, so the first tap always writes 1.
			cbox_prompt.setTag(0);
			cbox_prompt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (((Integer) view.getTag()).intValue() == 0) {
						GarreNiaSharedPreferences.setSharedPreferencesValueToInt("sp_sms_permission", 1, SmsPromptDialog.this.activity.getApplicationContext());
						view.setTag(1);
						cbox_prompt.setBackgroundResource(R.drawable.r_prompt_true);
					} else {
						GarreNiaSharedPreferences.setSharedPreferencesValueToInt("sp_sms_permission", 0, SmsPromptDialog.this.activity.getApplicationContext());
						view.setTag(0);
						cbox_prompt.setBackgroundResource(R.drawable.r_prompt_false);
					}
				}
			});

			TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			txtTitle.setText("您的手机没有对Eclite开放短信记录权限,无法获取发送状态!");

			// btnOk gets no click listener in this class. The field is public so other code can
			// reach it.
			btnOk = (Button) view.findViewById(R.id.btnOK);

			mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			mLayoutParams = new WindowManager.LayoutParams();
			mLayoutParams.format = PixelFormat.RGBA_8888;
			mLayoutParams.x = 0;
			mLayoutParams.y = 0;
			mLayoutParams.width = LayoutParams.MATCH_PARENT;
			mLayoutParams.height = LayoutParams.MATCH_PARENT;
			mLayoutParams.gravity = Gravity.CENTER;
			mLayoutParams.windowAnimations = R.style.alert_dialog;
			// MATCH_PARENT in both directions with centre gravity makes the overlay cover the
			// activity's window, using the alert_dialog style for its enter and exit animations.
			mWindowManager.addView(view, mLayoutParams);
		}
	}

	public void dismiss() {
		// Nulling the static lets the next constructor call build a fresh overlay.
		mWindowManager.removeView(view);
		view = null;
	}
}
