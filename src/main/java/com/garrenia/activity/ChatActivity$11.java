/*
 * Refreshes an existing contact-log row when updated data for a user arrives.
 */
package com.garrenia.activity;

import com.garrenia.control.ControlBase;
import com.garrenia.iface.IChatlogData$ItoContactLog;
import com.garrenia.model.ContactLogModel;

class ChatActivity$11 implements IChatlogData$ItoContactLog {
	final ChatActivity activity;

	ChatActivity$11(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void onModel(ContactLogModel model) {
		// Only uids already keyed in the adapter's map are touched, so this never adds rows. The
		// entry is updated, stored back under its uid string, and redrawn.
		if (ControlBase.getViewContactLog().adapter.list
				.containsKey(String.valueOf(model.getUid()))) {
			model.update(this.activity.getApplicationContext());
			ControlBase
					.getViewContactLog().adapter.list.put(
							String.valueOf(model.getUid()), model);
			ControlBase.getViewContactLog().adapter.notifyDataSetChanged();
		}
	}
}
