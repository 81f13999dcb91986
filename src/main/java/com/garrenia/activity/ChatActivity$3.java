/*
 * Reads the push setting of the current chat's ConcilNode and posts the matching icon message:
 * push 0 posts 74, push 1 posts 75, and any other value posts 76.
 */
package com.garrenia.activity;

import com.garrenia.model.ConcilNode;

class ChatActivity$3 implements Runnable {
	final ChatActivity activity;

	ChatActivity$3(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void run() {
		ConcilNode node = null;
		// chatFlag 6 looks up with type 1 and chatFlag 5 with type 0. Any other flag leaves node
		// null and posts nothing.
		if (this.activity.chatFlag == 6) {
			node = ConcilNode.getModelByID(this.activity.getApplicationContext(),
					this.activity.uid, 1);
		} else if (this.activity.chatFlag == 5) {
			node = ConcilNode.getModelByID(this.activity.getApplicationContext(),
					this.activity.uid, 0);
		}
		if (node != null) {
			if (node.getPush() == 0) {
				this.activity.handler.sendEmptyMessage(74);
			} else if (node.getPush() == 1) {
				this.activity.handler.sendEmptyMessage(75);
			} else {
				this.activity.handler.sendEmptyMessage(76);
			}
		}
	}
}
