/*
 * Lists group names in customer_group rows and shows a check image when a node's showImage flag is
 * set. renewList(true, id) checks row id and unchecks every other row. renewList(false, id)
 * unchecks only row id. Both then refresh the list.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.model.GarreNiaUserNode;

import java.util.List;

/**
 * Group picker; each GarreNiaUserNode's showImage flag controls that row's check mark.
 */
public class ShowGroupAdapter extends BaseAdapter {
	public ShowGroupAdapter(Context context, LayoutInflater inflater, List list) {
		this.context = context;
		this.list = list;
		this.inflater = inflater;
	}

	Context context;
	public List list;
	LayoutInflater inflater;
	/**
	 * Records the last flag passed to renewList.
	 */
	private Boolean state = false;

	public int getCount() {
		return list.size();
	}

	public GarreNiaUserNode getItem(int position) {
		return (GarreNiaUserNode) list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ShowGroupHolder holder;
		if (convertView == null) {
			holder = new ShowGroupHolder(this);
			convertView = inflater.inflate(R.layout.customer_group, null);
			holder.groupName = (TextView) convertView.findViewById(R.id.customer_group_txt);
			holder.lay = (RelativeLayout) convertView.findViewById(R.id.customer_group_relative);
			holder.img = (ImageView) convertView.findViewById(R.id.customer_group_check);
			convertView.setTag(holder);
		} else {
			holder = (ShowGroupHolder) convertView.getTag();
		}
		if (list.size() > position) {

			GarreNiaUserNode node = getItem(position);
			String nodeName = node.getUname();
			holder.groupName.setText(nodeName);

			// The image view is recycled, so both branches set visibility to avoid keeping a
			// previous row's check mark.
			if (node.isShowImage()) {
				holder.img.setVisibility(View.VISIBLE);
			} else {
				holder.img.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	/**
	 * id must be a valid index when b is false, because list.get(id) is called directly.
	 */
	public void renewList(Boolean b, int id) {
		state = b;
		if (b) {
			setImageViewCheck(b, id);
		} else {
			((GarreNiaUserNode) list.get(id)).setShowImage(b);
		}
		this.notifyDataSetChanged();

	}

	/**
	 * Row id gets b and every other row gets the opposite. Example with three rows: b true, id 1
	 * gives false, true, false; b false, id 1 gives true, false, true. An id outside the list sets
	 * every row to the opposite of b.
	 */
	public void setImageViewCheck(boolean b, int id) {

		for (int i = 0; i < list.size(); i++) {
			if (i == id) {
				((GarreNiaUserNode) list.get(i)).setShowImage(b);
			} else {
				((GarreNiaUserNode) list.get(i)).setShowImage(b == true ? false : true);
			}
		}
	}

}
