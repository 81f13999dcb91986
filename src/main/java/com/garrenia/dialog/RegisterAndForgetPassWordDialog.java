/*
 * A full-screen message overlay with a single OK button, added to the activity's WindowManager and
 * sliding in with a right-left animation. OK removes the overlay and, when needExitActivity is
 * true, also finishes the activity and plays BaseActivity's exit animation.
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

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.R;
import com.garrenia.tool.CommonUtils;

public class RegisterAndForgetPassWordDialog {
	Activity activity;
	public View view;
	WindowManager mWindowManager = null;
	WindowManager.LayoutParams mLayoutParams;

	public RegisterAndForgetPassWordDialog(final Activity activity,
			String message, final boolean needExitActivity) {
		// view is an instance field, so it is null on every new object and this branch runs each
		// time; two instances can therefore be attached at once.
		if (view == null) {
			this.activity = activity;
			view = activity.getLayoutInflater().inflate(
					R.layout.dialog_username_and_pass, null);
			TextView content = (TextView) view.findViewById(R.id.dialog_content);
			content.setText(message);
			Button btnOk = (Button) view.findViewById(R.id.dialog_ok);
			btnOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!CommonUtils.isFastDoubleClick()) {
						// Runs before finish(), so the overlay is taken off the window while its
						// activity still exists.
						dismiss();
						if (needExitActivity) {
							activity.finish();
							BaseActivity.exitAnim(activity);
						}
					}
				}
			});

			mWindowManager = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);
			mLayoutParams = new WindowManager.LayoutParams();
			mLayoutParams.format = PixelFormat.RGBA_8888;
			mLayoutParams.x = 0;
			mLayoutParams.y = 0;
			mLayoutParams.width = LayoutParams.MATCH_PARENT;
			mLayoutParams.height = LayoutParams.MATCH_PARENT;
			mLayoutParams.gravity = Gravity.CENTER;
			mLayoutParams.windowAnimations = R.style.animation_right_left_in_out;
			mWindowManager.addView(view, mLayoutParams);
		}
	}

	/**
	 * Expects the overlay to be attached, because after the first call view is null.
	 */
	public void dismiss() {
		mWindowManager.removeView(view);
		view = null;
	}
}
