/*
 * Background task that looks for the chat message whose chat date equals a file-progress sequence
 * number. It copies the progress onto that message and refreshes the list on the UI thread, but
 * only when a match was found.
 */
package com.garrenia.adapter;

import android.os.AsyncTask;

import com.garrenia.model.ChatlogModel;
import com.garrenia.model.CommucationModel;

import java.util.List;

class AsySetFileProgress extends AsyncTask<Void, Void, Boolean> {

	CommucationModel.FileProgress fileProgress;
	
	final ChatLogAdapter adapter;

	public AsySetFileProgress(ChatLogAdapter chatLogAdapter,
			CommucationModel.FileProgress fileProgress) {
		super();
		this.adapter=chatLogAdapter;
		this.fileProgress = fileProgress;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean flag = false;
		// Walks the adapter's shared list off the UI thread and stops at the first match, so when
		// several messages share a date only the earliest one is updated.
		for (ChatlogModel chatlog : (List<ChatlogModel>) adapter.listChatlog) {
			if (fileProgress.getSeq() == chatlog.getChatDate()) {// 找到序号相同的消息并设置进度
				chatlog.setFileProgress(fileProgress.getProgress());
				flag = true;
				break;
			}
		}

		return flag;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A false result means no message matched, so the list is not redrawn.
		if (result) {
			adapter.notifyDataSetChanged();
		}
		super.onPostExecute(result);
	}

}
