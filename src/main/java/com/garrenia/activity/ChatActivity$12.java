/*
 * Applies a visitor-name lookup result to the chat's current visitor. On success it stores the
 * returned crm id and name, persists the visitor record, and caches a backup user's name.
 */
package com.garrenia.activity;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.iface.IVisitorBName;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.VisitorBName;
import com.garrenia.model.VisitorMode;

class ChatActivity$12 implements IVisitorBName {
	final ChatActivity activity;

	ChatActivity$12(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void onResult(VisitorBName model) {
		if (model.isSucced() && this.activity.visitorInfo != null) {
			this.activity.visitorInfo.setClientId(model.getCrmid());
			this.activity.visitorInfo.setVname(model.getName());
			VisitorMode.insertOrUpdate(ChatActivity.chatActivity,
					this.activity.visitorInfo);
			// The own uid is skipped, so backUpName only receives another user's name. An empty or
			// null name leaves the previous backUpName in place.
			if (this.activity.visitorInfo.getBackUpId() != GarreNiaApp
					.getMyUID()) {
				String name = EcUserLiteNode
						.getEcUserLiteNodeNameByID(ChatActivity.chatActivity,
								this.activity.visitorInfo.getBackUpId());
				if (name != null && !name.equals("")) {
					this.activity.backUpName = name;
				}
			}
		}
	}
}
