/*
 * Opens a timeline share through WeixinJustChat for the contact. A friend ID of 0 counts as
 * absent, and any exception is swallowed, so failures are silent.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.WeixinJustChat;

class ClientInfoActivity$7 implements View.OnClickListener {
	final ClientInfoActivity activity;

	ClientInfoActivity$7(ClientInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick()) {
			if (activity.contactInfo != null) {
				if (activity.contactInfo.getWeixinFriendID() != 0) {
					try {
						WeixinJustChat.shareToTimeLine(activity.getApplicationContext(), activity.contactInfo.getWeixinFriendID());
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
