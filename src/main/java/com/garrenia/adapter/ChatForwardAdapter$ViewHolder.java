package com.garrenia.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views of photo_listitem, built anew on every getView call.
 */
class ChatForwardAdapter$ViewHolder {
	LinearLayout lay;
	ImageView imgFlag;
	TextView name;
	TextView tv_count;
}
