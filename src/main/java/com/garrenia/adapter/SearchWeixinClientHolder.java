/*
 * Caches the name, mobile and time TextViews of one SearchWeixinClientAdapter row.
 */
package com.garrenia.adapter;

import android.widget.TextView;

class SearchWeixinClientHolder {
	final SearchWeixinClientAdapter adapter;
	public TextView name;// 名称
	public TextView num;// 号码
	public TextView time;//时间

	SearchWeixinClientHolder(SearchWeixinClientAdapter adapter) {
		this.adapter = adapter;
	}
}
