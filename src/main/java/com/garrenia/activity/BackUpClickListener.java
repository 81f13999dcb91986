package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;

class BackUpClickListener implements android.view.View.OnClickListener {
	final VisitorInfoActivity activity;

	BackUpClickListener(VisitorInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are ignored.
		if (!CommonUtils.isFastDoubleClick()) {
			GarreNiaUserNode clientModel = null;
			if (activity.clientId > 0) {
				clientModel = GarreNiaUserNode.getUserLiteModelByUid(
						activity.context, activity.clientId);
			}
			// Opens the client detail screen when clientId matches a stored client, whether or not
			// the current user holds the backup. Otherwise it opens client creation, whose result returns to
			// onActivityResult with request code 0.
			if (clientModel != null) {
				Intent intent = new Intent();
				intent.setClass(activity, ClientInfoActivityNew.class);
				intent.putExtra("uid", clientModel.getUid());
				intent.putExtra("firendID",
						clientModel.getF_friend_id());
				intent.putExtra("utype", clientModel.getuType());
				activity.startActivity(intent);
				BaseActivity.enterAnim(activity);
			} else {
				Intent intent = new Intent(activity,
						CreateNewClientActivity.class);
				intent.putExtra("visitorFlag", true);
				intent.putExtra("guid", activity.model.getGuid());
				intent.putExtra("type", 3);
				activity.startActivityForResult(intent, 0);
				BaseActivity.enterAnim(activity);
			}
		}
	}
}
