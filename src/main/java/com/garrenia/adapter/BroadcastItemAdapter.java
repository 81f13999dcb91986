/*
 * Adapts BroadcastMessageModel items for a paged broadcast message list. An item whose mid is -100
 * stands for the footer. With fewer than 20 items the footer shows an empty View. Otherwise the
 * adapter asks BroadcastMessageActivity for more data and shows a spinning footer. Other items
 * bind sender, time and title through a BroadcastItemViewHolder kept in the view's tag, and update
 * swaps in a new list.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garrenia.activity.BroadcastMessageActivity;
import com.garrenia.activity.R;
import com.garrenia.model.BroadcastMessageModel;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.List;

public class BroadcastItemAdapter extends BaseAdapter {

	public static final int NO_MORE_MESSAGE = 1;
	public static final int UPDATE = 2;
	
	private Context context;
	
	public List lists;
	/**
	 * Position of the regular row bound most recently; getPosition returns it.
	 */
	private int bPosition = 0;
	public BroadcastItemAdapter(Context context,List lists) { 
		this.context = context; 
		if(lists != null) {
			this.lists = lists;
		} else {
			new ArrayList();
		}
	}
 
	@Override
	public int getCount() { 
		return lists != null ? lists.size() : 0;
	} 
	
	@Override
	public BroadcastMessageModel getItem(int position) { 
		return (BroadcastMessageModel)lists.get(position);
	}
 
	@Override
	public long getItemId(int position) { 
		return position;
	} 
	
	public int getPosition() {
		return bPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BroadcastMessageModel mode = getItem(position); 
		if (mode.getMid() == -100) {
			if (lists.size() < 20) {
				convertView = new View(context);
			} else {
				((BroadcastMessageActivity) context).getDatahttp(0L);
				convertView = View.inflate(context,R.layout.clients_listview_footbar, null);
				convertView.setEnabled(false);
				ImageView imageView = (ImageView) convertView.findViewById(R.id.img_foot);
				imageView.setBackgroundResource(R.drawable.load_more_loading);
				// The background was just set to load_more_loading, which must be an animation
				// list for this cast to succeed.
				AnimationDrawable animatable = (AnimationDrawable) imageView.getBackground();
				animatable.start();						
			}
		} else {
			BroadcastItemViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.activity_broadcast_item, null);
				holder = new BroadcastItemViewHolder(this);
				holder.initView(convertView);
				convertView.setTag(holder);
				
			} else {
				holder = (BroadcastItemViewHolder) convertView.getTag();
				if(holder == null) {
					convertView = View.inflate(context, R.layout.activity_broadcast_item, null);
					holder = new BroadcastItemViewHolder(this);
					holder.initView(convertView);
					convertView.setTag(holder);
				}
			}
			// 赋值 
			holder.sender.setText(mode.getSender());
			String time = TimeDateFunction.getTime(mode.getTime());
			String title = mode.getTitle();
			// getTime must return digits for parseLong to succeed; the title is passed to setData
			// along with the parsed time.
			ToolClass.setData(Long.parseLong(time), holder.time, title);
			holder.title.setText(title);
			if(lists.size() > position) {
				bPosition = position;
			}
		}
		return convertView;
	}

	/**
	 * A null argument is ignored and the current list stays in place.
	 */
	public void update(List lists) {
		if (lists != null) {
			this.lists = lists;
			this.notifyDataSetChanged();
		}
	}
 
}
