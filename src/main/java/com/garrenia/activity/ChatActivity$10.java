/*
 * Forwards the visitor unread total to the header count of the contact-log view, and does nothing
 * while that view does not exist.
 */
package com.garrenia.activity;

import com.garrenia.control.ControlBase;
import com.garrenia.iface.IChatlogData$IGetVTotalUrCount;

class ChatActivity$10 implements IChatlogData$IGetVTotalUrCount {
	final ChatActivity activity;

	ChatActivity$10(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void OnGetVTotalUrCount(int count) {
		if (ControlBase.getViewContactLog() != null)
			ControlBase.getViewContactLog().setHeadCount(count);
	}
}
