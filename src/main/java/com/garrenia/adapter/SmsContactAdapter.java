/*
 * Binds GarreNiaUserNode items to sms_contact_listview_item rows that show each contact's name.
 * The row's views are found once and kept in a SmsContactViewHolder in the row's tag, and the
 * adapter reads the caller's list directly.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.model.GarreNiaUserNode;

import java.util.ArrayList;

/**
 * Shows each contact's name; list must be non-null and hold only GarreNiaUserNode.
 */
public class SmsContactAdapter extends BaseAdapter {
	public ArrayList list;
	Context context;
	LayoutInflater inflater;
	

	/**
	 * Keeps the caller's list reference, so later changes appear after notifyDataSetChanged.
	 */
	public SmsContactAdapter(Context context, LayoutInflater inflater, ArrayList list) {
		this.context = context;
		this.inflater = inflater;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GarreNiaUserNode getItem(int position) {
		return (GarreNiaUserNode) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Casts the element at position; an out-of-range position throws here.
		final GarreNiaUserNode item = getItem(position);
		SmsContactViewHolder holder;
		// Inflates and looks up the name and button views only for a new row; recycled rows reuse
		// the holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sms_contact_listview_item, null);
			holder = new SmsContactViewHolder(this);
			holder.btnAddMore = (ImageView) convertView.findViewById(R.id.sms_contact_addmore);
			holder.tvSendName = (TextView) convertView.findViewById(R.id.tv_sms_sendname);
			convertView.setTag(holder);
		} else {
			holder = (SmsContactViewHolder) convertView.getTag();
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		holder.tvSendName.setText(item.getUname());

		holder.btnAddMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		
		return convertView;
	}
}
