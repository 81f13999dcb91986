/*
 * Downloads a visitor image from a URL to a local file in the background. If the file is
 * non-empty, the record's content is rewritten to that path and saved. The open chat list is then
 * redrawn when it belongs to the same user.
 */
package com.garrenia.adapter;

import java.io.File;

import android.os.AsyncTask;

import com.garrenia.activity.ChatActivity;
import com.garrenia.model.ChatlogModel;
import com.garrenia.tool.BitmapUtil;

class GetHttpImgTask extends AsyncTask<Void, Void, Integer> {

	String url;

	String path;

	ChatlogModel chatlogModel;
	
	final ChatLogAdapter adapter;

	public GetHttpImgTask(ChatLogAdapter chatLogAdapter, String url, String path,
			ChatlogModel chatlogModel) {
		super();
		this.adapter=chatLogAdapter;
		this.url = url;
		this.path = path;
		this.chatlogModel = chatlogModel;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		BitmapUtil.saveHttpToImg(url, path);
		File file = new File(path);
		// A missing or empty file returns 0 and leaves the record unchanged.
		if (!file.isFile() || file.length() == 0) {
			return 0;
		}
		chatlogModel.setContent(path);
		chatlogModel.update(adapter.context);
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// The list is redrawn whatever the result, but only when the open chat's uid matches the
		// record's.
		if (ChatActivity.chatActivity != null
				&& ChatActivity.chatActivity.adapter != null) {
			if (ChatActivity.chatActivity.uid == chatlogModel.getUid()) {
				ChatActivity.chatActivity.adapter.notifyDataSetChanged();
			}
		}
	}
}
