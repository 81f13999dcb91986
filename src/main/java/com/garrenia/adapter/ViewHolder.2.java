package com.garrenia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A plain holder for row views. UploadAdapter uses its own inner ViewHolder instead.
 */
class ViewHolder {
	TextView txtUname, txtSmsContent, chatTime;
	ImageView imgType, imgState;
}
