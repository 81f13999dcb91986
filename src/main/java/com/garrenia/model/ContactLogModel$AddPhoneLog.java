/*
 * Uploads one phone-call log entry and marks it sent. doInBackground parses the entry's content
 * into a PhoneLogModel and passes uid, duration, number, start and end times and the local mobile
 * number to JsonAnaly.getAddPhoneLogResult. onPostExecute runs on the main thread and sets res to
 * 1 and saves the model only on status 100.
 */
package com.garrenia.model;

import android.content.Context;
import android.os.AsyncTask;

import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;

/***
 * 添加电话通话结果的异步请求
 * 
 * 
 */
class ContactLogModel$AddPhoneLog extends AsyncTask<Void, Void, ArrayList> {
	ContactLogModel model;
	Context context;

	public ContactLogModel$AddPhoneLog(ContactLogModel model, Context context) {
		this.model = model;
		this.context = context;
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		ArrayList list = null;
		PhoneLogModel phoneModel = null;
		phoneModel = PhoneLogModel.getPhoneLogModel(model.getContent());
		// Content that does not parse leaves list null, so onPostExecute skips and res keeps its
		// unsent value.
		if (phoneModel != null) {
			list = JsonAnaly.getAddPhoneLogResult(model.getUid(), String
					.valueOf(phoneModel.getPhoneTimeLeng()), model.getTel(),
					TimeDateFunction.toDateTime(phoneModel.getStartTime()),
					TimeDateFunction.toDateTime(phoneModel.getEndTime()),
					ToolClass.getLocalMobile(context), 0);

		}
		return list;
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		super.onPostExecute(result);
		if (result != null && result.size() > 1) {
			int res = ((Integer) result.get(0)).intValue();
			if (res == 100) {// 成功
				model.setRes(1);
				model.update(context);
			}
		}
	}
}
