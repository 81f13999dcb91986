/*
 * Opens a share to a friend through WeixinJustChat for the contact. An ID of 0 counts as absent,
 * and any exception is swallowed, so failures are silent.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.WeixinJustChat;

class ClientInfoActivity$6 implements View.OnClickListener {
	final ClientInfoActivity activity;

	ClientInfoActivity$6(ClientInfoActivity activity) {
		this.activity=activity;
	}

	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick()) {
			if (activity.contactInfo != null) {
				if (activity.contactInfo.getWeixinID() != 0) {
					try {
						WeixinJustChat.shareToFriend(activity.getApplicationContext(), activity.contactInfo.getWeixinID());
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
