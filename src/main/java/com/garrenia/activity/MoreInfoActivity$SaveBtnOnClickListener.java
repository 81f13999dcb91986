package com.garrenia.activity;

import android.view.View;

class MoreInfoActivity$SaveBtnOnClickListener implements View.OnClickListener {
	
	final MoreInfoActivity activity;

	/**
	 * The buttons swap back only when the page calls setSucceed.
	 */
	public void onClick(View view) {
		activity.ecWebView.loadUrl("javascript:wantSave()");
	}

	MoreInfoActivity$SaveBtnOnClickListener(MoreInfoActivity activity) {
		this.activity = activity;
	}
}
