/*
 * Uploads one SMS log entry (uid, content, number, fid) through JsonAnaly.getAddSMSLogResult on a
 * background thread. On the main thread, a first result element of 100 sets res to 1 and saves the
 * model; any other outcome leaves res as it is.
 */
package com.garrenia.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.JsonAnaly;

import java.util.ArrayList;

/***
 * 添加短信结果的异步请求
 * 
 * 
 */
class ContactLogModel$AddSMSLogResult extends AsyncTask<Void, Void, ArrayList> {
	ContactLogModel model;
	Context context;

	public ContactLogModel$AddSMSLogResult(ContactLogModel model, Context context) {
		this.model = model;
		this.context = context;
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		ArrayList list = null;
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "content:" + model.getContent()
				+ " fid" + model.getFid());
		list = JsonAnaly.getAddSMSLogResult(model.getUid(), model.getContent(),
				model.getTel(), model.getFid());
		return list;
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		super.onPostExecute(result);
		// size() > 1 must hold before element 0 is cast to Integer.
		if (result != null && result.size() > 1) {
			int res = ((Integer) result.get(0)).intValue();
			if (res == 100) {// 成功
				model.setRes(1);
				model.update(context);
			}
		}
	}
}
