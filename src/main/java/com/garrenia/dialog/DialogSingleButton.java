package com.garrenia.dialog;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrenia.R;

/**
 * One-button message overlay; the static view allows only one at a time. While one is on
 * screen, a new instance builds nothing and leaves btnOk null, which callers check.
 */
public class DialogSingleButton {
	public static View view;
	WindowManager mWindowManager = null;
	WindowManager.LayoutParams mLayoutParams;
	Activity activity;
	String title;
	public TextView btnOk;

	public DialogSingleButton(Activity activity, String title, String msg) {
		// A view whose window is gone (its activity was destroyed without dismiss) no longer counts.
		if (view == null || view.getParent() == null) {
			this.activity = activity;
			this.title = title;
			view = activity.getLayoutInflater().inflate(R.layout.dialog_single, null);
			TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			txtTitle.setText(title);
			TextView txtMSG = (TextView) view.findViewById(R.id.txtMSG);
			txtMSG.setText(msg);
			// No click listener is set here. The caller sets one on btnOk and must call dismiss
			// from it, or the overlay stays on screen.
			btnOk = (TextView) view.findViewById(R.id.btnExit);
			btnOk.setText("确定");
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
	 * Clearing the static view lets a later construction show a new overlay.
	 */
	public void dismiss() {
		mWindowManager.removeView(view);
		view = null;
	}
}
