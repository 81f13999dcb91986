/*
 * Opens the SMS screen for the current contact, converting the contact record to a
 * GarreNiaUserNode first.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;

class ClientInfoActivity$8 implements View.OnClickListener {
	final ClientInfoActivity activity;

	ClientInfoActivity$8(ClientInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick()) {
			// Only a null contactInfo triggers the toast; the phone number itself is not checked
			// here.
			if (activity.contactInfo != null) {
				GarreNiaUserNode model = ContactInfo.getGarreNiaUserNode(activity.contactInfo);
				Intent intent = new Intent();
				intent.putExtra("model", model);
				intent.setClass(activity, SendSmsActivity.class);
				activity.startActivity(intent);
				BaseActivity.enterAnim(activity);
			} else {
				Toast.makeText(activity, "电话号码或用户资料不存在!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
