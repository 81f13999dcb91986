package com.garrenia.activity;

import android.os.AsyncTask;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.model.ContactInfo;

class SetContactInfo extends AsyncTask<Void, Void, ContactInfo> {
	final ModifyMyInfoActivity activity;

	SetContactInfo(ModifyMyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ContactInfo doInBackground(Void... params) {
		// Reads the stored info for the current user. A null result leaves the fields unchanged.
		return ContactInfo.getContactInfo(activity, GarreNiaApp.getMyUID());
	}

	@Override
	protected void onPostExecute(ContactInfo result) {
		if (result != null) {
			activity.setText(result);
		}
		super.onPostExecute(result);
	}

}
