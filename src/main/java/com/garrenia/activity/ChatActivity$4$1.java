/*
 * Runs on the activity's handler thread and passes the broadcast's path list to sendImages; the
 * list is null when the extra is absent.
 */
package com.garrenia.activity;

import java.util.ArrayList;

class ChatActivity$4$1 implements Runnable {
	private final ArrayList list;
	final ChatActivity$4 parent;

	ChatActivity$4$1(ChatActivity$4 o, ArrayList stringArrayListExtra) {
		this.parent = o;
		this.list = stringArrayListExtra;
	}

	@SuppressWarnings("unchecked")
	public void run() {
		this.parent.activity.sendImages(this.list);
	}
}
