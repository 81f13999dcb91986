/*
 * Long-click listener for a message bubble; it passes the view and its record to onViewLongClick
 * and returns its result.
 */
package com.garrenia.adapter;

import android.view.View;

import com.garrenia.model.ChatlogModel;

class LayoutContentLongOnClick implements View.OnLongClickListener {

	ChatlogModel model;
	
	final ChatLogAdapter adapter;

	public LayoutContentLongOnClick(ChatLogAdapter chatLogAdapter, ChatlogModel model) {
		super();
		this.adapter=chatLogAdapter;
		this.model = model;
	}

	@Override
	public boolean onLongClick(View v) {
		return adapter.onViewLongClick(v, model);
	}
}
