/*
 * Click handler for a rename dialog's confirm button. It asks the hosting GroupManagementActivity
 * to change the group, passing the node's current name, the text typed into the DialogEditText,
 * the node itself and the dialog.
 */
package com.garrenia.adapter;

import android.view.View;

import com.garrenia.activity.GroupManagementActivity;
import com.garrenia.dialog.DialogEditText;
import com.garrenia.model.GarreNiaUserNode;

class ChangeGroupClick implements View.OnClickListener {
	final GroupNameClick groupNameClick;
	private final GarreNiaUserNode node;
	private final DialogEditText det;

	ChangeGroupClick(GroupNameClick groupNameClick, GarreNiaUserNode node,
			DialogEditText det) {
		this.groupNameClick = groupNameClick;
		this.node = node;
		this.det = det;
	}

	/**
	 * The adapter's context is cast to GroupManagementActivity, so the adapter must be built with
	 * that activity or this throws ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		((GroupManagementActivity) groupNameClick.adapter.context)
				.changeGroup(
						node.getUname(),
						det.edit_content.getText().toString(),
						node, det);
	}

}
