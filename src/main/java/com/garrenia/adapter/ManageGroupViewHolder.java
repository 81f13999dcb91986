/*
 * Caches the four child views of a group row so ManageGroupAdapter can rebind recycled rows
 * without repeated lookups.
 */
package com.garrenia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ManageGroupViewHolder {
	public TextView group_name;

	public ImageView icon_del;
	public TextView btn_del;
	public ImageView drag_handle;
	final ManageGroupAdapter adapter;

	ManageGroupViewHolder(ManageGroupAdapter adapter) {
		this.adapter = adapter;
	}
}
