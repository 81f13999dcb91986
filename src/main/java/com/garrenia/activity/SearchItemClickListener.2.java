package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;

class SearchItemClickListener implements View.OnClickListener {

	SearchViewHolder cache;

	final SearchAdapter adapter;

	public SearchItemClickListener(final SearchAdapter searchadapter,
			SearchViewHolder cache) {

		this.adapter = searchadapter;
		this.cache = cache;
	}

	@Override
	public void onClick(View v) {
		/** 单击事件，控制勾选框状态 **/
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}

		// Tapping a row toggles its checkbox, which fires SearchCheckedListener. Rows with a
		// hidden checkbox (the own account) ignore taps.
		if (cache.UpLoadCbox.getVisibility() == View.VISIBLE) {
			if (cache.UpLoadCbox.isChecked()) {

				cache.UpLoadCbox.setChecked(false);
			} else {

				cache.UpLoadCbox.setChecked(true);
			}
		}
	}
}
