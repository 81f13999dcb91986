/*
 * Holds a search child row's subviews, stored as the row view's tag so they can be reused.
 */
package com.garrenia.control.sear;

import android.widget.CheckBox;
import android.widget.TextView;

import com.garrenia.control.ECPortraitView;

class ViewHolder {
	ECPortraitView face_img;
	TextView userName;
	TextView tv_count;
	CheckBox checkBox;


}
