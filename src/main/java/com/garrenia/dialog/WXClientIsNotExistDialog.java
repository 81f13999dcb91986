/*
 * Shows a full-screen overlay with a title and a second line of text, added directly to the
 * activity's WindowManager instead of going through a Dialog. The overlay appears as soon as the
 * object is constructed. Its confirm button removes the overlay and, when asked to, also finishes
 * the activity with its exit animation. The view stays on screen until dismiss removes it.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.R;
import com.garrenia.tool.CommonUtils;

public class WXClientIsNotExistDialog {
	/**
	 * Holds the overlay while it is attached; dismiss sets it back to null.
	 */
	public View view;
	WindowManager mWindowManager = null;
	Activity activity;
	WindowManager.LayoutParams mLayoutParams;

	public WXClientIsNotExistDialog(final Activity activity, String title,
			String titleSecond, final boolean needExitActivity) {
		// On a new instance this field is still null, so the block always runs.
		if (view == null) {
			this.activity = activity;
			view = activity.getLayoutInflater().inflate(
					R.layout.dialog_weixin_client_not_exist, null);

			TextView tvContent = (TextView) view
					.findViewById(R.id.dialog_content);
			tvContent.setText(titleSecond);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvTitle.setText(title);

			Button confirmBt = (Button) view
					.findViewById(R.id.dialog_confirm_btn);
			confirmBt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A quick second tap is ignored, so the view is removed only once.
					if (!CommonUtils.isFastDoubleClick()) {
						dismiss();
						// The activity finishes only after the overlay has been removed.
						if (needExitActivity) {
							// 退出Activity
							activity.finish();
							BaseActivity.exitAnim(activity);
						}
					}
				}
			});
			mWindowManager = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);
			// Both width and height are MATCH_PARENT with offset 0,0, so the overlay covers the
			// whole window.
			mLayoutParams = new WindowManager.LayoutParams();
			mLayoutParams.format = PixelFormat.RGBA_8888;
			mLayoutParams.x = 0;
			mLayoutParams.y = 0;
			mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			mLayoutParams.gravity = Gravity.CENTER;
			mLayoutParams.windowAnimations = R.style.floatWindowPopAnim;

			// Adding the view here shows the overlay at once.
			mWindowManager.addView(view, mLayoutParams);
		}
	}

	/**
	 * 隐藏标题浮动窗口
	 */
	public void dismiss() {
		// Call this only while the view is attached; afterwards the field is null.
		mWindowManager.removeView(view);
		view = null;
	}
}
