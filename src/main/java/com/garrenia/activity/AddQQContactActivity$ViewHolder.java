/*
 * Holds one contact row's views and the friend ID bound to it, kept in the row view's tag for
 * reuse by the adapter.
 */
package com.garrenia.activity;

import android.widget.CheckBox;
import android.widget.TextView;

import com.garrenia.control.ECPortraitView;

class AddQQContactActivity$ViewHolder {
    AddQQContactActivity activity;

    // 头像
    ECPortraitView userFace;
    // 昵称
    TextView nickName;
    // 备注名字
    TextView remarkName;
    // qqid
    int qqid;
    // 是否提交到ec
    TextView tvUpload;
    // 上传复选框
    CheckBox UpLoadCbox;

    AddQQContactActivity$ViewHolder(AddQQContactActivity a) {
        this.activity = a;
        // Stays -1 until the adapter binds a friend to this row.
        qqid = -1;
    }
}
