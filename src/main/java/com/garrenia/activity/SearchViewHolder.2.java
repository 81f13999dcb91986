package com.garrenia.activity;

import android.widget.CheckBox;
import android.widget.TextView;

/******************** 搜索联系人列表项的控件缓存 ***********************/
final class SearchViewHolder {

	final SearchAdapter adapter;

	SearchViewHolder(SearchAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Views of one search row, stored as the row's tag so a recycled row skips findViewById.
	 */
	TextView tvSearchUserName;

	TextView tvPhoneNumber;

	TextView spareUserName;

	CheckBox UpLoadCbox;

	TextView tvUpload;
}
