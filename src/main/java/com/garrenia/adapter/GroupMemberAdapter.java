/*
 * Backs a list of members, with each element cast to ConcilMember. Each row is inflated from the
 * dealcluemember layout, shows the member's name, and gets a GroupMemberClick that opens that
 * member's detail screen. renewList swaps in a whole new list and asks the view to redraw.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.model.ConcilMember;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseAdapter {

	/**
	 * 更新之后的list
	 */
	public ArrayList list;

	Context context;
	LayoutInflater inflater;

	public GroupMemberAdapter(Context context, LayoutInflater inflater,
			ArrayList list) {
		this.context = context;
		this.list = list;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupMemberViewHolder holder;
		// New rows are inflated and their name TextView is cached in a GroupMemberViewHolder tag.
		// Recycled rows reuse that tag instead of looking the view up again.
		if (convertView == null) {
			holder = new GroupMemberViewHolder(this);
			convertView = inflater.inflate(R.layout.dealcluemember, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.member_name);
			convertView.setTag(holder);
		} else {
			holder = (GroupMemberViewHolder) convertView.getTag();
		}
		ConcilMember model = (ConcilMember) list.get(position);

		// A new listener is set on every bind, because a recycled row may now show a different
		// member.
		convertView.setOnClickListener(new GroupMemberClick(this, model));

		holder.name.setText(model.getName());
		return convertView;
	}

	/**
	 * 更新编辑后的list
	 * 
	 * @param list
	 */
	public void renewList(ArrayList list) {
		// The list is replaced by reference, not copied, so later changes to the caller's list
		// show after the next refresh.
		this.list = list;
		notifyDataSetChanged();
	}

}
