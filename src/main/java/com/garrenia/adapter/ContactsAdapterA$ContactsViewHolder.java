package com.garrenia.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.garrenia.control.ECPortraitView;

/**
 * Shared by group and child rows. Group rows leave notice and lay_face_img unset.
 */
public final class ContactsAdapterA$ContactsViewHolder {
	public ECPortraitView lay_face_img;
	public TextView name;
	public TextView notice;
	public TextView groupExpand;
	public CheckBox checkBox;
}
