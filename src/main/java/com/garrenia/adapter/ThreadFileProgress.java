/*
 * Worker thread that finds the first record whose chat date, truncated to int, equals the progress
 * sequence. It stores the progress on that record and posts message 1 to the adapter's handler so
 * the list is redrawn on the main thread.
 */
package com.garrenia.adapter;

import com.garrenia.model.ChatlogModel;
import com.garrenia.model.CommucationModel;

import java.util.List;

class ThreadFileProgress extends Thread {

	CommucationModel.FileProgress fileProgress;
	
	final ChatLogAdapter adapter;


	public ThreadFileProgress(ChatLogAdapter chatLogAdapter,
			CommucationModel.FileProgress fileProgress) {
		super();
		this.adapter=chatLogAdapter;
		this.fileProgress = fileProgress;
	}

	@Override
	public void run() {
		super.run();
		for (ChatlogModel chatlog : (List<ChatlogModel>) adapter.listChatlog) {
			if (fileProgress.getSeq() == (int) chatlog.getChatDate()) {// 找到序号相同的消息并设置进度
				chatlog.setFileProgress(fileProgress.getProgress());
				adapter.handler.sendEmptyMessage(1);
				break;
			}
		}
	}

}
