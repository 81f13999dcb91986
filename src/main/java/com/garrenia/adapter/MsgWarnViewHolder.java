/*
 * Caches the header, title, address and remark TextViews of a message tip row so MsgWarnAdapter
 * can rebind recycled rows without lookups.
 */
package com.garrenia.adapter;

import android.widget.TextView;

final class MsgWarnViewHolder {
	public TextView headLogo;
	public TextView name;
	public TextView content;
	public TextView txtBackup;
	final MsgWarnAdapter adapter;
	MsgWarnViewHolder(MsgWarnAdapter adapter) {
		this.adapter = adapter;
	}
}
