package com.garrenia.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrenia.R;

/**
 * 短信模版列表，每行显示一条模版内容
 */
public class SmsTempletAdapter extends BaseAdapter {
	Context context;
	List list;

	public SmsTempletAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_sms_templet_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.sms_templet_item_text);
		text.setText(String.valueOf(list.get(position)));
		return convertView;
	}
}
