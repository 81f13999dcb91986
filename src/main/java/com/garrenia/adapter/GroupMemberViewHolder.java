/*
 * Caches the name TextView of a member row so recycled rows skip the view lookup.
 */
package com.garrenia.adapter;

import android.widget.TextView;

final class GroupMemberViewHolder {
	public TextView name;
	final GroupMemberAdapter adapter;

	GroupMemberViewHolder(GroupMemberAdapter adapter) {
		this.adapter = adapter;
	}
}
