/*
 * Holds one search row's views; it is stored as the row's tag so recycled rows skip findViewById.
 */
package com.garrenia.activity;

import android.widget.CheckBox;
import android.widget.TextView;

import com.garrenia.control.ECPortraitView;

final class SearchViewHolder {
    TextView tvUpload;
    TextView tvSearchUserName;
    TextView tvPhoneNumber;
    CheckBox UpLoadCbox;
    TextView spareUserName;
    public ECPortraitView lay_face_img;
    final SearchAdapter adapter;

    SearchViewHolder(SearchAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
