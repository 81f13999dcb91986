/*
 * In selection mode, a click adds the row's user to, or removes them by uid from, the selection
 * kept by SelectClientActivity. The adapter is then refreshed so every row redraws its check
 * state.
 */
package com.garrenia.control.sear;

import android.view.View;
import android.widget.CheckBox;

import com.garrenia.activity.SelectClientActivity;
import com.garrenia.model.GarreNiaUserNode;

class ItemOnCheckedChangeListener implements View.OnClickListener {
	GarreNiaUserNode userNode;
	final FullListAdpter adapter;

	public ItemOnCheckedChangeListener(FullListAdpter adapter, GarreNiaUserNode conUserNode) {
		this.adapter = adapter;
		this.userNode = conUserNode;
	}

	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		// CompoundButton toggles itself before calling onClick, so isChecked already shows the new
		// state.
		if (checkBox.isChecked()) {
			((SelectClientActivity) adapter.context)
					.addChildNode(userNode);
		} else {
			((SelectClientActivity) adapter.context).removeChildNode(
					userNode.getUid(), true);
		}
		adapter.notifyDataSetChanged();
	}
}
