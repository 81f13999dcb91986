package com.garrenia.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

// 表项ViewHolder
final class ExFileListAdapter$ViewHolder {
    /**
     * Filled once when the row is inflated and kept as the row's tag.
     */
    TextView tvSearchUserName;// 显示联系人姓名
    TextView tvUpload;// 无法选择时显示的提示文字
    TextView tvPhoneNumber;// 显示联系人的手机或电话
    CheckBox UpLoadCbox;// 上传复选框
    TextView spareUserName;// 备用姓名显示；姓名不存在时显示电话代替
}
