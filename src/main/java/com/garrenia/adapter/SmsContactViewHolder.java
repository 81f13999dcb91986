/*
 * Caches the add-more button and name TextView of one SmsContactAdapter row.
 */
package com.garrenia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SmsContactViewHolder {
	final SmsContactAdapter adapter;
	ImageView btnAddMore;// 添加
	TextView tvSendName;// 显示要发送的人名字

	SmsContactViewHolder(SmsContactAdapter adapter) {
		this.adapter = adapter;
	}
}
