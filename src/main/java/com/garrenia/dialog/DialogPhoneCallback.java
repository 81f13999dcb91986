/*
 * Shows a full-screen overlay telling the user the system will call the phone number set in their
 * profile. The number is put into the message text. The view is static, so while one overlay is
 * up, new instances build and show nothing. The only button dismisses, after a guard against rapid
 * repeat taps.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.tool.CommonUtils;

public class DialogPhoneCallback {
	public static View view;
	WindowManager mWindowManager = null;
	WindowManager.LayoutParams mLayoutParams;
	Activity activity;

	public DialogPhoneCallback(Activity activity, String pnumber) {
		// Unlike the kickoff and save overlays, this checks only for null, so a view that is never
		// dismissed keeps blocking new ones.
		if (view == null) {
			this.activity = activity;
			view = activity.getLayoutInflater().inflate(R.layout.dialog_phone_callback, null);
			TextView txtMSG = (TextView) view.findViewById(R.id.txtTitle_def);
			// pnumber is placed inside the parentheses as given; a null becomes the text "null".
			txtMSG.setText("系统将自动呼通您的EC资料中设置的手机号码(" + pnumber + ")"
					+ "，请注意接听。");
			Button btnexit = (Button) view.findViewById(R.id.btnExit);
			btnexit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommonUtils.isFastDoubleClick()) {
						return;
					}
					dismiss();
				}
			});
			mWindowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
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
	 * Nulling the static view lets the next instance show a new overlay.
	 */
	public void dismiss() {
		mWindowManager.removeView(view);
		view = null;
	}

}
