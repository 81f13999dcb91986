/*
 * Background task that finds the entry in the conversation's list whose Guid equals sendId and
 * overwrites its text, content type and time. On the UI thread it refreshes the conversation
 * adapter only when a match was found.
 */
package com.garrenia.control;

import android.os.AsyncTask;

import com.garrenia.model.VisitorMode;

import java.util.List;

class GetContactAnsy extends AsyncTask<Void, Void, Boolean> {
	String sendId, content;
	int time, contentType;
	final LayViewConversation conversation;

	public GetContactAnsy(LayViewConversation conversation, String sendId,
			int time, int contentType, String content) {
		this.sendId = sendId;
		this.contentType = contentType;
		this.content = content;
		this.time = time;
		this.conversation = conversation;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean flag = false;
		for (VisitorMode vis : (List<VisitorMode>) conversation.list) {
			// 当Guid相同时
			if (vis.getGuid().equals(sendId)) {
				vis.setTxtContent(content);
				vis.setContentType(contentType);
				vis.setVtime(time);
				flag = true;
				// Stops at the first match, so later entries with the same Guid stay unchanged.
				break;
			}
		}
		return flag;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			conversation.conAdatper.notifyDataSetChanged();
		}
	}
}
