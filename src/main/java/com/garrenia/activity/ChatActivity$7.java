/*
 * On any focus change of the watched view, gained or lost, hides the chat app panel and resets its
 * button to the normal image.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.R;

class ChatActivity$7 implements View.OnFocusChangeListener {
	final ChatActivity activity;

	ChatActivity$7(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		this.activity.viewChatPanel.setVisibility(View.GONE);
		this.activity.btn_app_panel
				.setBackgroundResource(R.drawable.chat_app_btn_normal);
	}
}
