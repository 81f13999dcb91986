package com.garrenia.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shared by QQ friend and discussion-group rows, and each kind fills only its own fields.
 */
final class CViewSearAdapter$ViewHolder {
	public CheckBox upLoadCbox;
	public ImageView user_face;
	public TextView nickName;
	public TextView remarkName;
	public TextView tvUpload;

	public ImageView icon;
	public TextView name;
	public TextView pCount;
	public TextView groupStatus;
}
