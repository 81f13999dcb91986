package com.garrenia.adapter;

import android.view.View;

/**
 * 整列点击事件，切换复选框状态
 */
class ExFileListAdapter$ItemClickListener implements View.OnClickListener {
    final ExFileListAdapter adapter;
    ExFileListAdapter$ViewHolder cache;

    public ExFileListAdapter$ItemClickListener(ExFileListAdapter exFileListAdapter, ExFileListAdapter$ViewHolder cache) {
        super();
        this.adapter = exFileListAdapter;
        this.cache = cache;
    }

    @Override
    public void onClick(View v) {
        // Toggling through setChecked fires the row's checked listener, which updates maps. A row
        // whose checkbox is hidden ignores the click.
        if (cache.UpLoadCbox.getVisibility() == View.VISIBLE) {
            if (cache.UpLoadCbox.isChecked()) {
                cache.UpLoadCbox.setChecked(false);
            } else {
                cache.UpLoadCbox.setChecked(true);
            }
        }
    }

}
