package com.garrenia.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.garrenia.control.ECPortraitView;

/**
 * Cached row views. notice and lay_face_img are set only for child rows.
 */
public final class ContactsAdapter$ContactsViewHolder {
	public TextView groupExpand;
	public TextView name;
	public TextView notice;
	public CheckBox checkBox;
	public ECPortraitView lay_face_img;
}
