/*
 * Back button handler: closes the customer screen with its exit animation.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;

class ClientInfoActivity$10 implements View.OnClickListener {
	final ClientInfoActivity activity;

	ClientInfoActivity$10(ClientInfoActivity activity) {
		this.activity=activity;
	}

	public void onClick(View v) {
		// The fast-double-click guard keeps a quick second tap from repeating finish.
		if (!CommonUtils.isFastDoubleClick()) {
			activity.finish();
			BaseActivity.exitAnim(activity);
		}
	}
}
