/*
 * Shows a full-screen overlay added straight to the activity's WindowManager (centered, RGBA_8888,
 * Mystyle animations) rather than through a Dialog. Building it first sends SET_SERVER_MODEL_SLEEP
 * with true to the service. It then sets the title and wires cancel to dismiss. btnGetNumber gets
 * no listener here and is public, so the caller attaches its action after construction.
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
import com.garrenia.comm.Communication;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;

public class DialogGroupSmsGetNumber {
	public View view;
	WindowManager mWindowManager = null;
	WindowManager.LayoutParams mLayoutParams;
	public Button btnGetNumber;
	Activity activity;

	public DialogGroupSmsGetNumber(Activity activity) {
		if (view == null) {
			this.activity = activity;
			// The sleep request is sent before the view is inflated or added, so it goes out even
			// if showing the overlay fails.
			Communication.sendService(ConstCommRequest.SET_SERVER_MODEL_SLEEP, true, this.activity);
			view = activity.getLayoutInflater().inflate(
					R.layout.dialog_group_sms_getnumber_zk, null);
			TextView titlename = (TextView)view.findViewById(R.id.txtTitle_def);
			titlename.setText(activity.getApplication().getResources().getString(R.string.accountMsg10));
			Button btnCancel = (Button) view.findViewById(R.id.btnCancelGetNumber);
			btnGetNumber = (Button) view.findViewById(R.id.btnGetNumber);
	
			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommonUtils.isFastDoubleClick()) {
						return;
					}
					dismiss();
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
	 * Removes the view from the window and nulls it, so each shown overlay can be dismissed only
	 * once; a second call passes null to removeView.
	 */
	public void dismiss() {
		mWindowManager.removeView(view);
		view = null;
	}
}
