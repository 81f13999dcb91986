package com.garrenia.adapter;

import android.view.View;

import com.garrenia.model.GarreNiaUserNode;

/**
 * Click listener that captures the group position, the child position (-1 for group rows) and the
 * node at bind time.
 */
class ContactsAdapterA$ItemOnCheckedChangeListener implements View.OnClickListener {
	final ContactsAdapterA adapter;
	int pos;
	int child;
	GarreNiaUserNode ui;

	public ContactsAdapterA$ItemOnCheckedChangeListener(ContactsAdapterA adapter, int p, int c, GarreNiaUserNode userInfo) {
		this.adapter = adapter;
		ui = userInfo;
		pos = p;
		child = c;
	}

	public void onClick(View buttonView) {
		adapter.searItemOnClick(pos, child, ui, buttonView);
	}
}
