/*
 * Caches the sender, time and title views of one broadcast row. initView must run on the inflated
 * row before BroadcastItemAdapter writes to these fields.
 */
package com.garrenia.adapter;

import android.view.View;
import android.widget.TextView;

import com.garrenia.activity.R;

class BroadcastItemViewHolder {

	TextView sender;
	TextView time;
	TextView title;
	final BroadcastItemAdapter adapter;
	
	BroadcastItemViewHolder(BroadcastItemAdapter weixinAdapter){
		super();
		adapter=weixinAdapter;
	}
	
	public void initView(View convertView) {
		sender = (TextView) convertView.findViewById(R.id.broadcast_item_sender);
		time = (TextView) convertView.findViewById(R.id.broadcast_item_time);
		title = (TextView) convertView.findViewById(R.id.broadcast_item_title);
	}
}
