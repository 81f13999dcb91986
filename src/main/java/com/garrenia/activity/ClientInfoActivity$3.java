/*
 * Tag click handler: dismisses the prompt popup, then opens the tag screen, guarded against fast
 * double clicks.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;

class ClientInfoActivity$3 implements View.OnClickListener {
	final ClientInfoActivity activity;

	ClientInfoActivity$3(ClientInfoActivity activity) {
		this.activity=activity;
	}

	public void onClick(View v) {
		// 点击标签
		if (!CommonUtils.isFastDoubleClick()) {
			activity.removePromptPopw();
			activity.jumpToTagActivity();
		}
	}
}
