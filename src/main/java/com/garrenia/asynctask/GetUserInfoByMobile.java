/*
 * Fetches a contact by mobile number through JsonAnaly on a background thread and inserts or
 * updates it locally. A null lookup result leaves storage untouched, and the fixed return value 1
 * and the empty onPostExecute report nothing back.
 */
package com.garrenia.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.garrenia.model.ContactInfo;
import com.garrenia.tool.JsonAnaly;

public class GetUserInfoByMobile extends AsyncTask<Void, Void, Integer> {

	String mobile;
	Context context;
	public GetUserInfoByMobile(Context _context, String mobile) {
		this.mobile = mobile;
		this.context = _context;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		ContactInfo contactInfo = JsonAnaly.getUserInfoByMobile(mobile);
		if(contactInfo!=null){
			ContactInfo.insertOrUpdate(context, contactInfo);
		}
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

	}


}
