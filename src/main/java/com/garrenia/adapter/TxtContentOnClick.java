/*
 * Long-click listener for a message's text view; it calls onViewLongClick with the bound record,
 * so the text and the bubble open the same menu.
 */
package com.garrenia.adapter;

import android.view.View;

import com.garrenia.model.ChatlogModel;

class TxtContentOnClick implements View.OnLongClickListener {
	ChatlogModel chatlogModel;

	final ChatLogAdapter adapter;

	public TxtContentOnClick(ChatLogAdapter chatLogAdapter,
			ChatlogModel chatlogModel) {
		super();
		this.adapter=chatLogAdapter;
		this.chatlogModel = chatlogModel;
	}

	@Override
	public boolean onLongClick(View v) {
		return adapter.onViewLongClick(v, chatlogModel);
	}
}
