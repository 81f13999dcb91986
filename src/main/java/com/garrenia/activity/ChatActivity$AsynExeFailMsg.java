package com.garrenia.activity;

import android.os.AsyncTask;

import com.garrenia.comm.Communication;

class ChatActivity$AsynExeFailMsg extends AsyncTask<Void, String, Integer> {
	final ChatActivity activity;

	ChatActivity$AsynExeFailMsg(ChatActivity chatActivity) {
		super();
		this.activity = chatActivity;
	}

	/**
	 * Cancellation is checked before each poll. It polls every ten seconds until
	 * IA222 returns 4, and an interrupted sleep ends the wait.
	 */
	protected Integer doInBackground(Void... params) {
		if (isCancelled()) {
			return Integer.valueOf(0);
		}
		while (!isCancelled() && Communication.instance.IA222() != 4) {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				return Integer.valueOf(0);
			}
		}
		return Integer.valueOf(1);
	}

	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// Result 1 means the wait completed, which triggers exeFailMsg.
		if (result.intValue() == 1) {
			this.activity.exeFailMsg();
		}
	}
}
