/*
 * Feeds a horizontal strip of portraits, with each element cast to SelectedHorizaltalView and
 * drawn into an ECPortraitView. Items without a URL draw from their local photo and name. Items
 * with a URL load through the image worker of MainActivity's contacts view. renewList replaces the
 * list and refreshes.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.control.ECPortraitView;
import com.garrenia.model.SelectedHorizaltalView;

import java.util.ArrayList;

/**
 * 水平listView显示头像
 */
public class HorizontalListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The empty default list is overwritten by the constructor argument.
	 */
	public ArrayList list = new ArrayList();

	public HorizontalListViewAdapter(Context context, ArrayList list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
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
		// The position itself serves as the item id.
		return position;
	}

	public ArrayList getList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HorizontalListViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_horizontal, null);
			holder = new HorizontalListViewHolder(this);
			holder.photo = (ECPortraitView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (HorizontalListViewHolder) convertView.getTag();
		}
		SelectedHorizaltalView model = (SelectedHorizaltalView) list
				.get(position);
		
		// Null and empty URLs both take the local path. For example, url "" calls setImage with
		// getPhoto() and getUname().
		if (model.getUrl() == null || model.getUrl().equals("")) {
			holder.photo.setImage(model.getPhoto(), model.getUname());
		} else {
			// This needs MainActivity.mainActivity and its viewContacts to be set whenever a row
			// with a URL is bound.
			holder.photo.showImage(model.getUrl(), model.getUname(),
					MainActivity.mainActivity.viewContacts.mImageWorker, false);
		}

		return convertView;
	}

	public void renewList(ArrayList list) {
		this.list = list;
		notifyDataSetChanged();
	}

}
