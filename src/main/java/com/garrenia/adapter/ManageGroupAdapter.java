/*
 * Lists groups as GarreNiaUserNode rows, each with a name, delete icon, delete button and drag
 * handle. Tapping a name starts a rename through GroupNameClick. Tapping the delete icon shows the
 * shared popup through DelIconClick; its button leads through DelBtnClick to the confirm dialog
 * and then ConfirmDelClick. Those listeners share popup and clickPostion, and their casts need
 * context to be a GroupManagementActivity.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.control.MyPopupWindow;
import com.garrenia.model.GarreNiaUserNode;

import java.util.List;

public class ManageGroupAdapter extends ArrayAdapter<GarreNiaUserNode> {
	Context context;

	/**
	 * Built by the first DelIconClick tap and reused for every row after that.
	 */
	MyPopupWindow popup = null;
	/**
	 * 用户点击的item的位置
	 */
	public int clickPostion;

	/**
	 * This is the same list handed to ArrayAdapter; getCount and getItem read this field directly.
	 */
	private List list;

	public ManageGroupAdapter(Context context, List list) {
		super(context, R.layout.listview_content_item, R.id.group_name, list);
		this.context = context;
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
		return 0;
	}

	public List getList() {
		return list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GarreNiaUserNode model = getItem(position);
		ManageGroupViewHolder holder;
		if (convertView == null) {
			holder = new ManageGroupViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_content_item, null);
			holder.group_name = (TextView) convertView
					.findViewById(R.id.group_name);
			holder.icon_del = (ImageView) convertView
					.findViewById(R.id.icon_del);
			holder.btn_del = (TextView) convertView.findViewById(R.id.btn_del);
			holder.drag_handle = (ImageView) convertView
					.findViewById(R.id.drag_handle);
			convertView.setTag(holder);
		} else {
			holder = (ManageGroupViewHolder) convertView.getTag();
			// A recycled view with no holder tag is inflated again, because its child views were
			// never cached.
			if (holder == null) {
				holder = new ManageGroupViewHolder(this);
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listview_content_item, null);
				holder.group_name = (TextView) convertView
						.findViewById(R.id.group_name);
				holder.icon_del = (ImageView) convertView
						.findViewById(R.id.icon_del);
				holder.btn_del = (TextView) convertView
						.findViewById(R.id.btn_del);
				holder.drag_handle = (ImageView) convertView
						.findViewById(R.id.drag_handle);
				convertView.setTag(holder);
			}
		}
		if (list.size() > position) {

			holder.group_name.setText(model.getUname());
			holder.group_name.setOnClickListener(new GroupNameClick(this,
					model));
			// The inline delete button stays hidden; deleting goes through the popup instead.
			holder.btn_del.setVisibility(View.GONE);
			showDelBtn(holder, convertView, position);
		}

		return convertView;

	}

	public void showDelBtn(ManageGroupViewHolder holder, View convertView,
			int position) {
		// Inflates popup content for this row, wires the icon to show the popup at this position,
		// and wires the content to open the delete confirmation.
		View delBtn = LayoutInflater.from(context).inflate(
				R.layout.popwindow_group_del, null);
		holder.icon_del.setOnClickListener(new DelIconClick(this, delBtn,
				convertView, position));
		delBtn.setOnClickListener(new DelBtnClick(this));
	}
}
