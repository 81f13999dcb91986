package com.garrenia.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.model.GarreNiaUserNode;

import java.util.HashMap;

/**
 * Shows search results from a HashMap. Row order is the map's value iteration order, which holds
 * steady only while the map is unchanged.
 */
@SuppressWarnings("rawtypes")
class SearchAdapter extends BaseAdapter {

	final AddFileContactActivity activity;

	HashMap searMaps;

	Context context;

	public SearchAdapter(final AddFileContactActivity addfilecontactactivity,
			Context context, HashMap maps) {

		this.activity = addfilecontactactivity;
		this.context = context;
		// A null map is replaced with an empty one so that clearList and getCount work.
		if (maps != null) {
			searMaps = maps;
		} else {
			searMaps = new HashMap();
		}
	}

	public void clearList() {
		searMaps.clear();
		notifyDataSetChanged();
	}

	/** 重新设置数据 **/
	public void reNewList(HashMap maps) {
		// Keeps the given map itself rather than a copy, then refreshes the list.
		searMaps = maps;
		notifyDataSetChanged();
	}

	/**
	 * Holds the holder of the last bound row; SearchCheckedListener reads it.
	 */
	SearchViewHolder cache = null;

	public int getCount() {
		return (searMaps == null ? 0 : searMaps.size());
	}

	public Object getItem(int position) {

		// Each lookup copies all values into an array, so the cost grows with the number of
		// results.
		return searMaps.values().toArray()[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			cache = new SearchViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.spareusershow_list, null);
			cache.tvSearchUserName = (TextView) convertView
					.findViewById(R.id.show_school_name);
			cache.tvUpload = (TextView) convertView.findViewById(R.id.tvUpload);
			cache.tvPhoneNumber = (TextView) convertView
					.findViewById(R.id.show_school_phonenumber);
			cache.UpLoadCbox = (CheckBox) convertView.findViewById(R.id.cbox);
			cache.spareUserName = (TextView) convertView.findViewById(R.id.spareusername);
			convertView.setTag(cache);
		} else {
			cache = (SearchViewHolder) convertView.getTag();
		}
		GarreNiaUserNode contactModel = (GarreNiaUserNode) searMaps.values()
				.toArray()[position];

		// A contact with a blank name shows only its mobile, or its tel if the mobile is empty, in
		// a single text view.
		if (contactModel.getUname().trim().equals("")) {

			cache.spareUserName.setVisibility(View.VISIBLE);
			cache.tvSearchUserName.setVisibility(View.GONE);
			cache.tvPhoneNumber.setVisibility(View.GONE);
			if (!contactModel.getMobile().equals("")) {
				cache.spareUserName.setText(contactModel.getMobile());
			} else if (!contactModel.getTel().equals("")) {
				cache.spareUserName.setText(contactModel.getTel());
			}
		} else {

			// 设置隐藏
			if (cache.spareUserName.getVisibility() == View.VISIBLE) {
				cache.spareUserName.setVisibility(View.GONE);
				cache.tvSearchUserName.setVisibility(View.VISIBLE);
				cache.tvPhoneNumber.setVisibility(View.VISIBLE);
			}
			/** 设置名 **/
			cache.tvSearchUserName.setText(contactModel.getUname());
			/** 设置电话号码 **/
			if (!contactModel.getMobile().equals("")) {
				cache.tvPhoneNumber.setText(String.valueOf(contactModel
						.getMobile()));
			} else {
				cache.tvPhoneNumber.setText(contactModel.getTel() + "");
			}
		}
		// 重点必须在设置为true或false前将监听改为空 否侧会马上改变状态或触发监听.


		cache.UpLoadCbox.setOnCheckedChangeListener(null);

		// 先当是当前帐号时,不显示cbox,恢复文本
		if (contactModel.getUid() == GarreNiaApp.getMyUID()) {
			cache.UpLoadCbox.setVisibility(View.GONE);
			cache.tvUpload.setText("");
			cache.tvUpload.setVisibility(View.VISIBLE);
		} else {
			if (cache.tvUpload.getVisibility() == View.VISIBLE) {
				cache.tvUpload.setVisibility(View.GONE);
			}
			if (cache.UpLoadCbox.getVisibility() == View.GONE) {
				cache.UpLoadCbox.setVisibility(View.VISIBLE);
			}
			// The checked state comes from the shared selection map, so it survives scrolling and
			// new searches.
			if (activity.expandAdapter != null
					&& activity.expandAdapter.maps != null
					&& activity.expandAdapter.maps.containsKey(contactModel
							.getF_friend_id())) {
				cache.UpLoadCbox.setChecked(true);
			} else {
				cache.UpLoadCbox.setChecked(false);
			}

			// 加入监听
			cache.UpLoadCbox.setOnCheckedChangeListener(new SearchCheckedListener(this, position));
			// 添加监听
			convertView
					.setOnClickListener(new SearchItemClickListener(this, cache));

		}
		return convertView;
	}
}
