/*
 * Caches the layout, group name and check image of one ShowGroupAdapter row.
 */
package com.garrenia.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ShowGroupHolder {
	final ShowGroupAdapter adapter;
	public RelativeLayout lay;// 横向布局
	public TextView groupName;// 名称
	public ImageView img;// 图片

	ShowGroupHolder(ShowGroupAdapter adapter) {
		this.adapter = adapter;
	}
}
