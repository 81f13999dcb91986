/*
 * Toggles the row's checkbox on a row click, which goes through SearchCheckBoxListener. Rows whose
 * checkbox is hidden, such as existing members or the user, ignore the click.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;

class SearchItemClickListener implements View.OnClickListener {
    final SearchAdapter adapter;
    SearchViewHolder cache;

    public SearchItemClickListener(SearchAdapter adapter, SearchViewHolder cache) {
        this.adapter = adapter;
        this.cache = cache;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        if (cache.UpLoadCbox.getVisibility() == View.VISIBLE) {
            if (cache.UpLoadCbox.isChecked()) {
                cache.UpLoadCbox.setChecked(false);
            } else {
                cache.UpLoadCbox.setChecked(true);
            }
        }
    }
}
