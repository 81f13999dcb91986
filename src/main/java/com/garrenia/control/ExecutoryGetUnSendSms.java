package com.garrenia.control;

import android.util.Log;

import com.garrenia.model.BackLogModel;
import com.garrenia.model.GetUnSendSmsModel;
import com.garrenia.tool.ConfigInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on a WorkQueue thread, so it must not touch views; results go through the handler.
 */
class ExecutoryGetUnSendSms implements Runnable {

	final LayViewExecutory layView;

	ExecutoryGetUnSendSms(LayViewExecutory layviewexecutory) {
		layView = layviewexecutory;
	}

	public void run() {

		List list = new ArrayList();
		// 获取短信，返回是否有数据
		boolean result = BackLogModel.getUnSendSmsData(layView.context, list,
				0, 10);
		// The local database is written only when the fetch succeeded and returned rows.
		if (result && list.size() > 0) {
			// 有数据就更新本地数据库
			BackLogModel.insert(layView.context, list);
		}
		Log.d(ConfigInfo.GARRENIA_LOGTAG, "拉取待发短信size: " + list.size());
		// The displayed list is read from the local database, so stored rows still show when the
		// fetch fails.
		List executory = BackLogModel.getExecutory(layView.getContext());
		BackLogModel.setUnSmsCount(layView.context, executory.size());
		
		// Message 30 reaches refreshSmsByList on the handler's thread.
		layView.handler.sendMessage(layView.handler.obtainMessage(30,
				new GetUnSendSmsModel(result, executory)));
	}
}
