/*
 * Caches the name, mobile number and time views of one user row, so the adapter can reuse them on
 * recycled views.
 */
package com.garrenia.adapter;

import android.widget.TextView;

class WeixinClientHolder{
	public TextView name;
	public TextView time;
	public TextView num;
	final AddClientFromWeixinAdapter adapter;
	
	WeixinClientHolder(AddClientFromWeixinAdapter weixinAdapter){
		super();
		adapter=weixinAdapter;
	}
}
