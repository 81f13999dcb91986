/*
 * Loads the customer's locally stored contact record by uid and fills in any missing tags from the
 * user node. It then hands display to the activity's handler, but only when a record was found.
 */
package com.garrenia.activity;

import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;

class ClientInfoActivity$1 implements Runnable {
	final ClientInfoActivity activity;

	ClientInfoActivity$1(ClientInfoActivity activity) {
		this.activity=activity;
	
	}

	public void run() {
		activity.infoModel = ContactInfo.getContactInfo(activity.getApplicationContext(), activity.uid);
		if (activity.infoModel != null) {
			// 标签为空时，取客户自己身上的标签
			if (activity.infoModel.getF_tags() == null || (activity.infoModel.getF_tags() != null && "".equals(activity.infoModel.getF_tags()))) {
				activity.infoModel.setF_tags(GarreNiaUserNode.getTagsById(activity.uid));
			}
			// When no record exists, nothing is posted. The posted runnable reads
			// activity.infoModel when it runs, not a value captured here.
			activity.handler.post(new ClientInfoActivity$1$1(this));
		}
	}
}
