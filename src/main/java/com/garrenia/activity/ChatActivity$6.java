/*
 * Closes the chat on click and plays the exit animation after finish. Taps that isFastDoubleClick
 * reports as repeats are ignored.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;

class ChatActivity$6 implements View.OnClickListener {
	final ChatActivity activity;

	ChatActivity$6(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}


	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick()) {
			this.activity.finish();
			BaseActivity.exitAnim(this.activity);
		}
	}
}
