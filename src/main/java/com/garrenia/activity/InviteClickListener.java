/*
 * Handles taps on the invite button. Outside the fast double-click window it shows the invite
 * dialog, but only when the dialog exists and the PC is not online.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.tool.CommonUtils;

class InviteClickListener implements android.view.View.OnClickListener {
	final VisitorInfoActivity activity;

	InviteClickListener(VisitorInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick()) {
			if (activity.dialog != null) {
				if (!GarreNiaApp.isPcOnLine) {
					activity.dialog.show();
				}
			}
		}
	}

}
