/*
 * Opens RecordActivity for a contact, passing the uid given at construction as the "crmid" extra.
 * It ignores taps that CommonUtils reports as fast double clicks.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

import com.garrenia.tool.CommonUtils;

class TxtContactlogOnClick implements View.OnClickListener {

	final VisitActivity activity;
	int uid = 0;

	TxtContactlogOnClick(VisitActivity activity, int uid) {
		this.activity = activity;
		this.uid = uid;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick()) {
			Intent intent = new Intent();
			intent.setClass(activity, RecordActivity.class);
			intent.putExtra("crmid", uid);
			activity.startActivity(intent);
			BaseActivity.enterAnim(activity);
		}
	}

}
