package com.garrenia.activity;

import android.os.Handler;
import android.os.Message;

import com.garrenia.adapter.ExFileListAdapter;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;

class QueryThread extends Thread {

	final AddFileContactActivity activity;

	private Handler handler;

	public QueryThread(final AddFileContactActivity addfilecontactactivity,
			Handler hand) {

		activity = addfilecontactactivity;
		handler = hand;
	}

	/**
	 * Runs off the UI thread. It appends staff first and then friends, so mListData indices 0 and
	 * 1 line up with the two group titles.
	 */
	public void run() {
		if (activity.expandAdapter == null) {
			activity.expandAdapter = new ExFileListAdapter(activity,
					new String[] { "我的公司", "我的好友" }, null);
		}
		// 加入集团列表的数据源
		activity.expandAdapter.mListData.add(EcUserLiteNode
				.getAllEmpList(activity));
		// 加入联系人数据源
		activity.expandAdapter.mListData.add(GarreNiaUserNode.getAllContacts(
				activity, GarreNiaUserLiteDBHelper.str_queryEcUserList()));
		// Posts the lists with what 14, so ResultHandler refreshes the adapter and closes the
		// dialog on the UI thread.
		Message msg = Message.obtain();
		msg.obj = activity.expandAdapter.mListData;
		msg.what = 14;
		handler.sendMessage(msg);

	}
}
