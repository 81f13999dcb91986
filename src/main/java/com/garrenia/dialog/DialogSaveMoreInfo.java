/*
 * Shows a WebView JavaScript message as a full-screen overlay with one OK button. The static view
 * keeps to one overlay at a time. The JsResult is confirmed on both paths: after OK dismisses the
 * overlay, or at once when another overlay is already showing. Either way the page's script is not
 * left waiting.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.widget.Button;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.tool.CommonUtils;

public class DialogSaveMoreInfo {
	public static View view;
	WindowManager mWindowManager = null;
	WindowManager.LayoutParams mLayoutParams;
	Activity activity;

	public DialogSaveMoreInfo(Activity activity, String message, final JsResult result) {
		// A view whose window is gone (its activity was destroyed without dismiss) no longer counts.
		if (view == null || view.getParent() == null) {
			this.activity = activity;
			view = activity.getLayoutInflater().inflate(R.layout.dialog_save_info, null);
			TextView txtMSG = (TextView) view.findViewById(R.id.txtTitle_def);
			txtMSG.setText(message);
			Button btnexit = (Button) view.findViewById(R.id.btnExit);
			btnexit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (CommonUtils.isFastDoubleClick()) {
						return;
					}
					dismiss();
					// The overlay is removed before confirm, so the page resumes only once the
					// overlay is gone.
					result.confirm();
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
			mLayoutParams.windowAnimations = R.style.Mystyle;// 设置动画
			mWindowManager.addView(view, mLayoutParams);
		} else {
			// Another overlay is on screen, so this message is dropped but still confirmed,
			// letting the script continue.
			result.confirm();
		}
	}

	public void dismiss() {
		mWindowManager.removeView(view);
		view = null;
	}

}
