/*
 * Caches one contact_item row's child views, which SearchListAdpter finds once and stores in the
 * row's tag so recycled rows skip the lookups.
 */
package com.garrenia.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.control.ECPortraitView;

final class SearchListViewHolder {
	final SearchListAdpter adapter;
	
	public TextView name;
	public TextView content;
	public TextView txtBackup;
	public ECPortraitView lay_face_img;//显示头像
	public LinearLayout layGroup;
	public TextView txtgroup;
	public LinearLayout layMember;

	SearchListViewHolder(SearchListAdpter adapter) {
		this.adapter = adapter;
	}

}
