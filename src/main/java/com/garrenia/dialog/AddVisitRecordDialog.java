/*
 * Shows a full-screen confirm overlay added straight through WindowManager rather than as a
 * Dialog. It displays the address it will upload, with a cancel button and a confirm button. The
 * static view field is shared by all instances and acts as a one-at-a-time guard: while it is
 * non-null, constructing another instance changes nothing. Confirm removes the overlay and then
 * passes the address and longitude to ClientInfoActivityNew.instance.updateLocation. Cancel
 * removes the overlay and also closes that activity's dialog field.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.tool.CommonUtils;

public class AddVisitRecordDialog {
	WindowManager mWindowManager = null;
	WindowManager.LayoutParams mLayoutParams;
	Activity activity;
	String strAdd;
	String longitude = "";

	/**
	 * Static, so it is shared across all instances. A non-null value means an overlay is currently
	 * attached.
	 */
	static public View view;

	/**
	 * Clearing the static view after removal is what lets the next construction build and show a
	 * new overlay.
	 */
	public void dismiss() {
		mWindowManager.removeView(view);
		view = null;
	}
	
	public AddVisitRecordDialog(final Activity activity, final String strAdd,
			String longitude) {

		// All setup, including addView, happens only when no overlay exists. Otherwise the new
		// object keeps its default fields.
		if (view == null) {
			this.activity = activity;
			this.strAdd = strAdd;
			this.longitude = longitude;
			view = activity.getLayoutInflater()
					.inflate(R.layout.locationupdate, null);

			TextView tv_update_location = (TextView) view
					.findViewById(R.id.location_title);
			tv_update_location.setText("将上传你现在的地理位置信息");
			TextView curaddress = (TextView) view
					.findViewById(R.id.current_address);
			curaddress.setText(strAdd);
			TextView confirm = (TextView) view.findViewById(R.id.before_record);
			TextView btn = (TextView) view.findViewById(R.id.back_client);
			btn.setText("取消");
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A fast repeat returns early, so the overlay stays open.
					if (CommonUtils.isFastDoubleClick()) {
						return;
					}
					dismiss();
					// Each level is checked for null, and the activity's dialog reference is
					// cleared after it is dismissed.
					if (ClientInfoActivityNew.instance != null) {
						if (ClientInfoActivityNew.instance.dialog != null) {
							ClientInfoActivityNew.instance.dialog.dismiss();
							ClientInfoActivityNew.instance.dialog = null;
						}
					}
				}
			});// 设置返回按钮的监听事件重定向
			confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (CommonUtils.isFastDoubleClick()) {
						return;
					}
					// The overlay is removed before updateLocation runs, which receives the
					// address and longitude captured at construction.
					dismiss();
					if (ClientInfoActivityNew.instance != null)
						ClientInfoActivityNew.instance.updateLocation(strAdd,
								AddVisitRecordDialog.this.longitude);
				}
			});
			mWindowManager = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);
			mLayoutParams = new WindowManager.LayoutParams();
			mLayoutParams.format = PixelFormat.RGBA_8888;
			mLayoutParams.x = 0;
			mLayoutParams.y = 0;
			// FILL_PARENT in both directions makes the overlay cover the window, centred, with the
			// dialog animation style.
			mLayoutParams.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;
			mLayoutParams.height = android.view.ViewGroup.LayoutParams.FILL_PARENT;
			mLayoutParams.gravity = Gravity.CENTER;
			mLayoutParams.windowAnimations = R.style.dialogWindowAnim;
			mWindowManager.addView(view, mLayoutParams);

		}
	}

}
