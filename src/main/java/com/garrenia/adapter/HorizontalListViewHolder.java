/*
 * Holds the portrait view of one horizontal-list cell so recycled cells reuse it without another
 * lookup.
 */
package com.garrenia.adapter;

import com.garrenia.control.ECPortraitView;

class HorizontalListViewHolder {
	ECPortraitView photo;
	final HorizontalListViewAdapter adapter;

	HorizontalListViewHolder(HorizontalListViewAdapter adapter) {
		this.adapter = adapter;
	}
}
