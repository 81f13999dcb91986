/*
 * Tapping a group name creates a DialogEditText with an edit title, prefilled with the group's
 * current name. Its OK button is then wired to a ChangeGroupClick that carries the node and the
 * dialog for the rename.
 */
package com.garrenia.adapter;

import android.view.View;

import com.garrenia.activity.GroupManagementActivity;
import com.garrenia.dialog.DialogEditText;
import com.garrenia.model.GarreNiaUserNode;

class GroupNameClick implements View.OnClickListener {
	final ManageGroupAdapter adapter;
	private final GarreNiaUserNode node;

	GroupNameClick(ManageGroupAdapter adapter, GarreNiaUserNode node) {
		this.adapter = adapter;
		this.node = node;
	}

	@Override
	public void onClick(View v) {
		DialogEditText det = new DialogEditText(
				(GroupManagementActivity) adapter.context, "编辑分组",
				node.getUname());
		det.btnOk.setOnClickListener(new ChangeGroupClick(this, node, det));
	}
}
