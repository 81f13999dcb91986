/*
 * Shows a one-button alert as a full-screen view added directly to the activity's WindowManager
 * rather than as a Dialog. Subclasses supply btnOkClick, which runs after the overlay is removed.
 * The view field doubles as the shown flag: Show does nothing while it is non-null, and dismiss
 * clears it.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.tool.CommonUtils;

public abstract class DoneDialog {
	public View view;

	Activity activity;
	WindowManager mWindowManager = null;
	LayoutParams mLayoutParams;

	public abstract void btnOkClick();

	/**
	 * Must follow a Show that added the view, because mWindowManager and view are set only there.
	 */
	public void dismiss() {
		mWindowManager.removeView(view);
		view = null;
	}

	public void Show(Activity activity, String title, String content,
			String bootbotonText) {
		// A repeated Show while the overlay is up is ignored, even if it passes different text.
		if (view == null) {
			this.activity = activity;
			view = activity.getLayoutInflater().inflate(
					R.layout.dialog_ok, null);
			final TextView txtTitle = ((TextView) view
					.findViewById(R.id.dialog_title));
			txtTitle.setText(title);
			
			final TextView txtContent = ((TextView) view
					.findViewById(R.id.textPromptDialog));
			txtContent.setText(content);
			final Button btnOk = (Button) view.findViewById(R.id.btnOk);
			btnOk.setText(bootbotonText);

			btnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!CommonUtils.isFastDoubleClick()) {
						// The overlay is removed before the callback, so btnOkClick may call Show
						// again.
						dismiss();
						btnOkClick();
					}
				}
			});

			mWindowManager = (WindowManager) activity
					.getSystemService(activity.WINDOW_SERVICE);

			mLayoutParams = new LayoutParams();
			mLayoutParams.format = PixelFormat.RGBA_8888;
			mLayoutParams.x = 0;
			mLayoutParams.y = 0;
			// Filling both dimensions makes the overlay cover the whole window, with the layout
			// centred.
			mLayoutParams.width = LayoutParams.FILL_PARENT;
			mLayoutParams.height = LayoutParams.FILL_PARENT;
			mLayoutParams.gravity = Gravity.CENTER;
			mLayoutParams.windowAnimations = R.style.popwin_anim_style;
			mWindowManager.addView(view, mLayoutParams);
		}
	}
}
