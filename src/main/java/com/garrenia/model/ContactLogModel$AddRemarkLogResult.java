/*
 * Sends a contact's remark through JsonAnaly.getAddRemarkLogResult in the background. On the main
 * thread it records the outcome in the ContactInfo and saves it: status 100 becomes res 1, and any
 * other status becomes 5.
 */
package com.garrenia.model;

import android.content.Context;
import android.os.AsyncTask;

import com.garrenia.tool.JsonAnaly;

import java.util.ArrayList;

class ContactLogModel$AddRemarkLogResult extends AsyncTask<Void, Void, ArrayList> {
	ContactInfo contactInfo;
	Context context;

	public ContactLogModel$AddRemarkLogResult(Context context,
			ContactInfo contactInfo) {
		this.contactInfo = contactInfo;
		this.context = context;
	}

	@Override
	protected ArrayList doInBackground(Void... parent) {
		ArrayList list = null;
		list = JsonAnaly.getAddRemarkLogResult(contactInfo.getUid(), contactInfo
				.getRemark(), 0, "");
		return list;
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		// A null or one-element result leaves res untouched.
		if (result != null && result.size() > 1) {
			int res = ((Integer) result.get(0)).intValue(); // 状态
			if (res == 100) {
				res = 1;
			} else {
				res = 5;
			}
			contactInfo.setRes(res);
			contactInfo.update(context);
		}
	}

}
