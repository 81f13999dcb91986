/*
 * Opens the visit record list for this customer, passing the uid as "crmid".
 */
package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

import com.garrenia.tool.CommonUtils;

class ClientInfoActivity$4 implements View.OnClickListener {
	final ClientInfoActivity activity;

	ClientInfoActivity$4(ClientInfoActivity activity) {
		this.activity=activity;
	}

	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick()) {
			/** 拜访记录列表 */
			activity.imgRedPrompt.setVisibility(View.INVISIBLE);
			activity.tvVisitRecord.setText("添加拜访记录");
			Intent intent = new Intent();
			intent.setClass(activity, RecordActivity.class);
			intent.putExtra("crmid", activity.uid);
			activity.startActivity(intent);
			BaseActivity.enterAnim(activity);
		}
	}
}
