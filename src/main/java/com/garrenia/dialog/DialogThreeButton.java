/*
 * Builds a three-button message overlay in two steps. The constructor inflates the layout and
 * exposes btn_1, btn_2 and btn_3 for the caller to wire. setWindow then adds it to the window. The
 * static view allows one at a time; while one is attached, the constructor builds nothing and
 * leaves activity null.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrenia.R;

public class DialogThreeButton {
	public static View view;
	WindowManager mWindowManager = null;
	WindowManager.LayoutParams mLayoutParams;
	Activity activity;
	String title;
	/**
	 * These stay null when the constructor skipped building, so callers must check before adding
	 * listeners.
	 */
	public TextView btn_1, btn_2, btn_3;

	public DialogThreeButton(Activity activity, String title, String msg) {
		// A view whose window is gone (its activity was destroyed without dismiss) no longer counts.
		if (view == null || view.getParent() == null) {
			this.activity = activity;
			this.title = title;
			view = activity.getLayoutInflater().inflate(
					R.layout.dialog_three_button, null);
			TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			txtTitle.setText(title);
			TextView txtMSG = (TextView) view.findViewById(R.id.txtMSG);
			txtMSG.setVisibility(View.VISIBLE);
			txtMSG.setText(msg);
			btn_1 = (TextView) view.findViewById(R.id.btn_1);
			btn_2 = (TextView) view.findViewById(R.id.btn_2);
			btn_3 =  (TextView) view.findViewById(R.id.btn_3);
		}
	}

	/**
	 * Needs setWindow to have run on this instance, since mWindowManager is only set there.
	 */
	public void dismiss() {
		mWindowManager.removeView(view);
		view = null;
	}

	public void setWindow() {
		// A null activity means the constructor built nothing, so there is no view to add.
		if (activity == null) {
			return;
		}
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
