package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;

class BtnGoBackClick implements View.OnClickListener {
	private final CompanyCallActivity activity;

	BtnGoBackClick(CompanyCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicks flagged by isFastDoubleClick are ignored, so finish and the exit animation run
		// once per tap.
		if(!CommonUtils.isFastDoubleClick()){
			activity.finish();
			BaseActivity.exitAnimShrink(activity);
		}
	}
}
