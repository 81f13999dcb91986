/*
 * Looks up a contact by mobile number off the UI thread and caches a result with a positive uid
 * through ContactInfo.insertOrUpdate. It then writes the contact's name into the placeholder chip
 * that ContactorContactActivity created for that number.
 */
package com.garrenia.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.garrenia.model.ContactInfo;
import com.garrenia.tool.JsonAnaly;

class GetUserInfoByMobile extends AsyncTask<Void, Integer, ContactInfo> {
	String mobile;
	Context context;
	ContactorContactActivity activity;
	TextView textView;
	
	
	public GetUserInfoByMobile(ContactorContactActivity activ , Context cont, String mobile,TextView textView) {
		super();
		this.activity = activ;
		this.mobile = mobile;
		this.context = cont;
		this.textView = textView;
	}

	@Override
	protected ContactInfo doInBackground(Void... params) {
		ContactInfo info = JsonAnaly.getUserInfoByMobile(mobile);
		// A uid of 0 or less counts as not found and is neither stored nor shown.
		if (info != null && info.getUid() > 0) {
			ContactInfo.insertOrUpdate(context, info);
		}
		return info;
	}
	
	@Override
	protected void onPostExecute(ContactInfo result) {
		// Runs on the UI thread, so the chip text can be set directly; the number stays when
		// nothing is found.
		if (textView != null && result != null && result.getUid() > 0) {
			textView.setText(result.getUname());
		}
		
		super.onPostExecute(result);
	}

}
