package com.garrenia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 访客浏览列表中的 ViewHolder， 用来保存 item 的view的应用
 * @ClassName BrowseViewHolder 
 */
class BrowseViewHolder {

	TextView txtVname;// 访客姓名
	TextView txtVcontent;// 访客来源，输入关键词
	/**
	 * BrowseAdapter hides imgVstate and visitorTime for every row.
	 */
	ImageView imgVstate;
	TextView visitorTime;
	
	final BrowseAdapter adapter;
	
	BrowseViewHolder(BrowseAdapter weixinAdapter){
		super();
		adapter=weixinAdapter;
	}
}
