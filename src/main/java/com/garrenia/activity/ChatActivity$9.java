/*
 * Switches the input mode from the clicked view's Integer tag. Fast double clicks, untagged views
 * and tags other than 1 or 2 do nothing.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;

class ChatActivity$9 implements View.OnClickListener {
	final ChatActivity activity;

	ChatActivity$9(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick()
				&& (v.getTag() instanceof Integer)) {
			// Tag 1 moves to voice input: the list scrolls to its end, the voice button label is
			// set, and the voice panel is shown.
			if (((Integer) v.getTag()).intValue() == 1) {
				this.activity.listView.setSelection(this.activity.listView
						.getCount() - 1);
				this.activity.btnSendVoice.setText("按住 说话");
				this.activity.setVoicePanel();
			} else if (((Integer) v.getTag()).intValue() == 2) {
				this.activity.setKeyPanel();
				this.activity.viewChatPanel.setVisibility(View.GONE);
				this.activity.btn_app_voice.setVisibility(View.GONE);
				ToolClass.showInputMethodForQuery(this.activity,
						this.activity.chat_input);
			}
		}
	}
}
