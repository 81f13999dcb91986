/*
 * Cancels the pending AsynExeFailMsg task, interrupting it if it is running, and clears the field.
 * Nothing happens when no task is set.
 */
package com.garrenia.activity;

class ChatActivity$17 implements Runnable {
	final ChatActivity activity;

	ChatActivity$17(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void run() {
		if (this.activity.asynExeFailMsg != null) {
			this.activity.asynExeFailMsg.cancel(true);
			this.activity.asynExeFailMsg = null;
		}
	}
}
