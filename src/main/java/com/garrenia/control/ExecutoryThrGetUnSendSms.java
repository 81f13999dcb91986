package com.garrenia.control;

import android.content.Context;
import android.util.Log;

import com.garrenia.activity.MainActivity;
import com.garrenia.model.BackLogModel;
import com.garrenia.tool.ConfigInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Standalone fetch that needs no view, run on its own thread from the static GetUnSendSmsData.
 */
class ExecutoryThrGetUnSendSms implements Runnable {
	Context context;
	public ExecutoryThrGetUnSendSms(Context context){
		this.context = context;
	}
	public void run() {

		List list = new ArrayList();
		// 获取短信，返回是否有数据
		boolean result = BackLogModel.getUnSendSmsData(context, list,
				0, 10);
		// Stores rows only when the fetch succeeded and returned some.
		if (result && list.size() > 0) {
			// 有数据就更新本地数据库
			BackLogModel.insert(context, list);
		}
		// Message 81 is sent whether or not the fetch succeeded, but only while the main activity
		// exists.
		if(MainActivity.mainActivity != null){
			MainActivity.mainActivity.handler.sendEmptyMessage(81);
		}
		Log.d(ConfigInfo.GARRENIA_LOGTAG, "拉取待发短信size: " + list.size());
	}
}
