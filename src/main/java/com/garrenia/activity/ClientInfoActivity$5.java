/*
 * Opens the remark editor with the loaded contact record. The click does nothing while contactInfo
 * is still null, before the loaded data has arrived.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

import com.garrenia.tool.CommonUtils;

class ClientInfoActivity$5 implements View.OnClickListener {
	final ClientInfoActivity activity;

	ClientInfoActivity$5(ClientInfoActivity activity) {
		this.activity=activity;
	}

	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick()) {
			/** 跳转到编辑备注 */
			if (activity.contactInfo != null) {
				Intent intent = new Intent();
				intent.putExtra("model", activity.contactInfo);
				intent.setClass(activity, EditRemarkActivity.class);
				activity.startActivity(intent);
				BaseActivity.enterAnim(activity);
			}
		}
	}
}
