/*
 * On click, scrolls the message list to its last item so the newest message is in view.
 */
package com.garrenia.activity;

import android.view.View;

class ChatActivity$5 implements View.OnClickListener {
	final ChatActivity activity;

	ChatActivity$5(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void onClick(View v) {
		this.activity.listView.setSelection(this.activity.listView
				.getCount() - 1);
	}
}
