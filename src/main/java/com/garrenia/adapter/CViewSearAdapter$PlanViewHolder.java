package com.garrenia.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one lay_blue_item row, looked up once and kept in the row's tag.
 */
class CViewSearAdapter$PlanViewHolder {
	TextView name;
	TextView time;
	TextView details;
	ImageView imgType;
	ImageView imgDetail;// 点击查看计划详情
	ImageView imgState;
	RelativeLayout font;
}
