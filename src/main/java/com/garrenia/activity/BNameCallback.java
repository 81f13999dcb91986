/*
 * Receives a visitor's name lookup result. On success it writes the returned crmid and name into
 * the model and the activity's clientId, stores the model and redraws the card title. On failure
 * it does nothing.
 */
package com.garrenia.activity;

import com.garrenia.iface.IVisitorBName;
import com.garrenia.model.VisitorBName;
import com.garrenia.model.VisitorMode;

class BNameCallback implements IVisitorBName {
	final VisitorInfoActivity activity;
	private final VisitorMode mode;

	BNameCallback(VisitorInfoActivity activity, VisitorMode mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onResult(VisitorBName bName) {
		if (bName.isSucced()) {
			mode.setClientId(bName.getCrmid());
			activity.clientId = bName.getCrmid();
			mode.setVname(bName.getName());
			VisitorMode.insertOrUpdate(activity.context, mode);
			activity.setBackUpInfo();
		}

	}
}
