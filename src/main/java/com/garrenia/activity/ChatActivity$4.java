/*
 * Receives image-send broadcasts and posts the work to the activity's handler, so sendImages runs
 * on the handler's thread rather than inside onReceive.
 */
package com.garrenia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrenia.conste.ConstBroadAction;

import java.util.ArrayList;

class ChatActivity$4 extends BroadcastReceiver {
	final ChatActivity activity;

	ChatActivity$4(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void onReceive(Context context, Intent intent) {
		// Only the Broad_CHAT_SENDIMG action is acted on; any other action is ignored.
		if (intent.getAction().equals(ConstBroadAction.Broad_CHAT_SENDIMG)) {
			ArrayList<String> stringArrayListExtra = intent
					.getStringArrayListExtra("list");
			this.activity.handler.post(new ChatActivity$4$1(this,
					stringArrayListExtra));
		}
	}
}
