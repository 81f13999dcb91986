/*
 * Shows a two-button confirmation as a full-screen view added to the activity's WindowManager,
 * then calls the subclass's btnOkClick or btnCancelClick after removing it. The view is static, so
 * all instances share one slot and only one such overlay can be up at a time. show reuses nothing
 * stale: a view that is detached and was inflated for another activity is dropped first.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.tool.CommonUtils;

public abstract class DoneOrCancelDialog {
	/**
	 * Static and shared by every instance; while it is non-null, show on any instance does
	 * nothing.
	 */
	public static View view;
	Activity activity;
	WindowManager mWindowManager = null;
	LayoutParams mLayoutParams;
	
	public abstract void btnOkClick();
	public abstract void btnCancelClick();

	/**
	 * Uses this instance's window manager on the shared view, so call it on the instance whose
	 * show added that view.
	 */
	public void dismiss() {
		mWindowManager.removeView(view);
		view = null;
	}

	public void show(Activity activity, String title, String okbutton, String cancelbotton) {
		// A leftover view that is not in any window and belongs to a different activity is
		// discarded so a fresh one is inflated here; a view still attached elsewhere keeps the new
		// show from appearing.
		if (view != null && view.getWindowToken() == null && view.getContext() != activity) {
			view = null;
		}
		if (view == null) {
			this.activity = activity;
			view = activity.getLayoutInflater().inflate(R.layout.dialog_donorcancel, null);
			TextView txtTitle = ((TextView) view.findViewById(R.id.dialog_title));
			txtTitle.setText(title);
			txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			Button btnOk = (Button) view.findViewById(R.id.btnOk);
			btnOk.setText(okbutton);
			Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
			btnCancel.setText(cancelbotton);
			
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!CommonUtils.isFastDoubleClick()) {
						// Removal comes before the callback, so the callback can open another
						// confirmation.
						dismiss();
						btnCancelClick();
					}
				}
			});

			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!CommonUtils.isFastDoubleClick()) {
						dismiss();
						btnOkClick();
					}
				}
			});

			mWindowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);

			mLayoutParams = new LayoutParams();
			mLayoutParams.format = PixelFormat.RGBA_8888;
			mLayoutParams.x = 0;
			mLayoutParams.y = 0;
			mLayoutParams.width = LayoutParams.FILL_PARENT;
			mLayoutParams.height = LayoutParams.FILL_PARENT;
			mLayoutParams.gravity = Gravity.CENTER;
			mLayoutParams.windowAnimations = R.style.Popup_Animation3;
			mWindowManager.addView(view, mLayoutParams);
		}
	}
}
