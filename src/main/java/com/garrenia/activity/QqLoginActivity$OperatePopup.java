package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

import com.garrenia.R;
import com.garrenia.control.MyPopupWindow;
import com.garrenia.tool.CommonUtils;

class QqLoginActivity$OperatePopup implements View.OnClickListener {

	/** 用来设置pop的点击操作 */
	MyPopupWindow popupWindow;

	final QqLoginActivity activity;

	public QqLoginActivity$OperatePopup(QqLoginActivity activity,
			MyPopupWindow window) {
		this.activity = activity;
		// popupWindow stays null when no window is given, and clicks then only start the next
		// screen.
		if (window != null) {
			popupWindow = window;
		}
	}

	@Override
	public void onClick(View v) {

		// Rapid repeat taps are ignored, so the next screen is not opened twice.
		if (!CommonUtils.isFastDoubleClick()) {
			switch (v.getId()) {
			// 切换QQ
			case R.id.change_qq: {

				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				Intent intent = new Intent();
				intent.setClass(activity, QqChangeActivity.class);
				goToActivity(intent);
				break;
			}
			// 解除授权
			case R.id.qq_release_authorization: {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				Intent intent = new Intent();
				intent.setClass(activity, QqLogoutActivity.class);
				goToActivity(intent);
				break;
			}
			}
		}
	}

	private void goToActivity(Intent intent) {

		// Both screens use request code 0; onActivityResult branches on the returned "state"
		// extra, not on the request code.
		activity.startActivityForResult(intent, 0);
		// 进入动画
		BaseActivity.enterAnim(activity);
	}
}
