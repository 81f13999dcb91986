/*
 * Binds GarreNiaUserNode items to search_weixinclient_item rows, showing name, mobile and time.
 * Each row's three TextViews are found once and cached in a SearchWeixinClientHolder kept in the
 * row's tag. The adapter keeps the caller's list reference, so changes the caller makes appear
 * after the next notifyDataSetChanged.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.model.GarreNiaUserNode;

import java.util.List;

/**
 * Lists GarreNiaUserNode results with name, mobile and time. list must be non-null because getCount
 * reads its size.
 */
public class SearchWeixinClientAdapter extends BaseAdapter{
	private List list;
	private LayoutInflater inflater;
	private Context context;
	
	public SearchWeixinClientAdapter(Context context, LayoutInflater inflater, List list){
		this.context = context;
		this.inflater = inflater;
		this.list = list;
	}
	
	public int getCount() {
		return list.size();
	}

	/**
	 * Casts every element to GarreNiaUserNode; a position outside the list throws.
	 */
	public GarreNiaUserNode getItem(int position) {
		return (GarreNiaUserNode) list.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem runs before the size check below, so a position outside the list throws here.
		GarreNiaUserNode item=getItem(position);
		
		SearchWeixinClientHolder holder;
		// Inflates and looks up views only when no recycled row is given, then reuses the holder
		// from the tag.
		if(convertView == null){
			holder = new SearchWeixinClientHolder(this);
			convertView = inflater.inflate(R.layout.search_weixinclient_item, null);
			holder.name = (TextView)convertView.findViewById(R.id.search_weixinclien_userName);
			holder.num = (TextView) convertView.findViewById(R.id.search_weixinclient_userMobile);
			holder.time = (TextView) convertView.findViewById(R.id.search_weixinclien_publishTime);
			convertView.setTag(holder);
		}else{
			holder = (SearchWeixinClientHolder) convertView.getTag();
		}
		
		if(list.size()>position){
			holder.name.setText(item.getUname());
			holder.num.setText(item.getMobile());
			holder.time.setText(item.getTime());
		}
		
		return convertView;
	}
}
