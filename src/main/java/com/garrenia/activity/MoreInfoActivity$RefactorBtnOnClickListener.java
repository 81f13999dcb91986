package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;

class MoreInfoActivity$RefactorBtnOnClickListener implements View.OnClickListener {
	
	final MoreInfoActivity activity;

	/**
	 * Asks the page to enter edit mode through wantEdit(), then swaps the edit button for the save
	 * button.
	 */
	public void onClick(View view) {
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		if (activity.ecWebView != null) {
			activity.ecWebView.loadUrl("javascript:wantEdit()");
			if (activity.txtSave.getVisibility() == View.GONE) {
				activity.txtSave.setVisibility(View.VISIBLE);
				activity.ivRefactor.setVisibility(View.GONE);
			}
		}
	}

	MoreInfoActivity$RefactorBtnOnClickListener(MoreInfoActivity activity) {
		this.activity = activity;
	}
}
