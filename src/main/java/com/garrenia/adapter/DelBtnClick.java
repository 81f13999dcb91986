/*
 * Handles a tap on the popup's delete button. It closes the popup if it is showing, opens the
 * activity's confirmation dialog, and wires that dialog's delete button to a new ConfirmDelClick.
 */
package com.garrenia.adapter;

import android.view.View;

import com.garrenia.activity.GroupManagementActivity;

class DelBtnClick implements View.OnClickListener {
	final ManageGroupAdapter adapter;

	DelBtnClick(ManageGroupAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.popup != null && adapter.popup.isShowing()) {
			adapter.popup.dismiss();
		}
		((GroupManagementActivity) adapter.context).dialog.show();

		((GroupManagementActivity) adapter.context).dialog.btn_del
				.setOnClickListener(new ConfirmDelClick(this));
	}
}
