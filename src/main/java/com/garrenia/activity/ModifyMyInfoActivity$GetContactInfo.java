package com.garrenia.activity;

import android.os.AsyncTask;

import com.garrenia.model.ContactInfo;
import com.garrenia.tool.JsonAnaly;

class GetContactInfo extends AsyncTask<Void, Void, ContactInfo> {
	final ModifyMyInfoActivity activity;

	GetContactInfo(ModifyMyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ContactInfo doInBackground(Void... params) {
		// The fetched info is stored locally only when it is non-null. Even a null result is
		// passed on, and setText ignores it.
		ContactInfo info = JsonAnaly.getContactInfoAnaly();
		if (info != null) {
			ContactInfo.insertOrUpdate(activity.getApplicationContext(), info);
		}
		return info;
	}

	@Override
	protected void onPostExecute(ContactInfo result) {
		activity.setText(result);
		super.onPostExecute(result);
	}
}
