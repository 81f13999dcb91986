/*
 * Pages a list of WeixinShareModel rows into a MyListView, ten per page. The list is expected to
 * end with a sentinel model whose f_id is -100. Binding that sentinel starts LoadMoreWeixinShare
 * on a new thread, which fetches the next page from WeixinShareModel.getPartList with 3 and the
 * current start. The handler then splices the results in before the sentinel, or drops the
 * sentinel when no full page returned. The loading flag and the disabled list keep only one fetch
 * running at a time.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.control.MyListView;
import com.garrenia.model.WeixinShareModel;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.List;

public class WeixinAlreadyShareAdapter extends BaseAdapter {
	LayoutInflater inflater;
	/**
	 * Position of the most recently bound normal row, exposed through getPosition.
	 */
	private int wPosition = 0;

	/**
	 * Offset passed to getPartList; getView advances it by 10 before each fetch, so the first
	 * extra page is requested at 10.
	 */
	public int start = 0;
	/**
	 * True while a fetch is running; it is set in getView and cleared in the posted runnable.
	 */
	private boolean loading = false;
	Context context;
	MyListView listView;
	public List list = new ArrayList();

	/**
	 * Bound to the looper of the thread that builds the adapter, so the posted list changes run
	 * there rather than on the fetch thread.
	 */
	Handler handler = new Handler();

	/**
	 * Runs on a worker thread: it waits 1200 ms, notes the current size (sentinel included) and
	 * fetches the page, then posts all list changes to the handler.
	 */
	Runnable LoadMoreWeixinShare = new Runnable() {
		List partList = null;

		@Override
		public void run() {
			try {
				Thread.sleep(1200);
				final int size = list.size();
				partList = WeixinShareModel.getPartList(context, 3, start);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (partList != null && partList.size() > 0) {
							// Inserts before the sentinel. A short page also removes the sentinel,
							// which ends paging. Example: 10 items plus the sentinel, and 4
							// results come back: the list grows to 15 and then drops the sentinel
							// at index 14.
							list.addAll(list.size() - 1, partList);
							if (partList.size() < 10) {
								list.remove(list.size() - 1);
							}
						} else {
							list.remove(list.size() - 1);
						}
						// The old size minus the load-more row equals the index of the first
						// newly loaded item.
						listView.setSelection(size - 1);
						listView.setEnabled(true);
						loading = false;
						notifyDataSetChanged();
					}
				});

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	public WeixinAlreadyShareAdapter(Context context, LayoutInflater inflater,
			List s, MyListView listView) {
		this.context = context;
		this.inflater = inflater;
		list = s;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WeixinShareModel getItem(int position) {
		return (WeixinShareModel) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int getPosition() {
		return wPosition;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final WeixinShareModel weixinShareModel = getItem(position);
		final int fid = weixinShareModel.getF_id();

		// The sentinel row is inflated fresh each time and gets no holder tag.
		if (fid == -100) {
			convertView = inflater
					.inflate(R.layout.auxiliary_loading_more, null);
			TextView loadText = (TextView) convertView
					.findViewById(R.id.loadText);
			loadText.setText("加载更多...");
			convertView.setClickable(false);
			final ImageView imageView = (ImageView) convertView
					.findViewById(R.id.progbar);
			final AnimationDrawable drawable = (AnimationDrawable) imageView
					.getDrawable();
			ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
			// The spinner animation is started just before the first draw, once the image is
			// attached, and the listener removes itself so this runs once.
			viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					imageView.getViewTreeObserver().removeOnPreDrawListener(this);
					drawable.start();
					return true;
				}
			});

			// Binding this row starts the next page load unless one is already running. The list
			// stays disabled until the load finishes, and start moves by 10 before the fetch.
			if (!loading) {
				loading = true;
				listView.setEnabled(false);
				start += 10;
				new Thread(LoadMoreWeixinShare).start();
			}
		} else {
			WeixinViewHolder holder;
			if (convertView == null) {
				holder = new WeixinViewHolder();
				convertView = inflater.inflate(R.layout.weixinshare_item, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.f_title);
				holder.discView = (TextView) convertView
						.findViewById(R.id.f_describe);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.f_time);
				convertView.setTag(holder);
			} else {
				holder = (WeixinViewHolder) convertView.getTag();
				// A recycled view may be an untagged sentinel row, so a null tag means a normal
				// row must be inflated anew.
				if (holder == null) {
					holder = new WeixinViewHolder();
					convertView = inflater.inflate(R.layout.weixinshare_item,
							null);
					holder.titleView = (TextView) convertView
							.findViewById(R.id.f_title);
					holder.discView = (TextView) convertView
							.findViewById(R.id.f_describe);
					holder.timeView = (TextView) convertView
							.findViewById(R.id.f_time);
					convertView.setTag(holder);
				}
			}
			if (list.size() > position) {
				// The check always holds here, since getItem(position) already succeeded.
				wPosition = position;
				String title = weixinShareModel.getF_title();
				String disc = weixinShareModel.getF_describe();
				String time = weixinShareModel.getF_time();

				holder.titleView.setText(title);
				holder.discView.setText(disc);

				// 现在做个自己的转换
				long timeLong = Long.parseLong(TimeDateFunction.getTime(time));
				// TimeDateFunction.getTime must return a numeric string; Long.parseLong throws
				// NumberFormatException otherwise.
				ToolClass.setData(timeLong, holder.timeView, title);
			}
		}
		return convertView;
	}

	/**
	 * Keeps the caller's list object itself, with no copy; start and loading are left as they are.
	 */
	public void refrushList(List list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
