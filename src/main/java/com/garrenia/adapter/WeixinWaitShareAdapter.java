/*
 * Pages a list of WeixinShareModel rows ten at a time, like the already-shared adapter but passing
 * 1 to getPartList. The list is expected to end with a sentinel whose f_id is -100. Binding that
 * sentinel disables the list and, if no fetch is running, advances start and runs
 * LoadMoreWeixinShare on a new thread. The posted part splices the page in before the sentinel,
 * drops the sentinel on a short or empty page, re-enables the list and redraws.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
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
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.List;

public class WeixinWaitShareAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private int wPosition = 0;
	/**
	 * Guards against starting a second fetch while one runs; it is cleared only by the posted
	 * runnable.
	 */
	private boolean loading = false;

	/**
	 * Offset sent to getPartList; it is raised by 10 before each fetch, so the first extra request
	 * uses 10.
	 */
	public int start = 0;
	Context context;
	public List list = new ArrayList();
	MyListView listView;

	/**
	 * Created with the constructing thread's looper; list edits and notifyDataSetChanged are
	 * posted to it from the worker thread.
	 */
	Handler handler = new Handler();

	/**
	 * Worker body: after a 1200 ms pause it records the size (sentinel included) and loads the
	 * page at start, then posts the list changes.
	 */
	Runnable LoadMoreWeixinShare = new Runnable() {
		List partList = null;

		@Override
		public void run() {
			try {
				Thread.sleep(1200);
				final int size = list.size();
				// The fetch runs on the worker thread; only the list edits wait for the handler.
				partList = WeixinShareModel.getPartList(context, 1, start);

				handler.post(new Runnable() {

					@Override
					public void run() {
						if (partList != null && partList.size() > 0) {
							// Page goes before the sentinel. With fewer than 10 results, the last
							// element, the sentinel, is removed so no further load row appears.
							// E.g. 20 items plus the sentinel and 10 results make 31 entries, and
							// the sentinel stays.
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
				// An interrupted sleep is logged; no fetch happens, and loading stays true.
				Log.i(ConfigInfo.GARRENIA_LOGTAG, e.getMessage());
			}
		}

	};

	public WeixinWaitShareAdapter(Context context, LayoutInflater inflater,
			List s, MyListView listView) {
		this.context = context;
		this.inflater = inflater;
		this.list = s;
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

		// A sentinel binding inflates a new row each time and sets no tag on it.
		if (fid == -100) {
			convertView = inflater
					.inflate(R.layout.auxiliary_loading_more, null);
			TextView loadText = (TextView) convertView
					.findViewById(R.id.loadText);
			loadText.setText("加载更多...");

			// Binding this row starts the next page load unless one is already running. The list
			// stays disabled until the load finishes, and start moves by 10 before the fetch.
			listView.setEnabled(false);
			final ImageView imageView = (ImageView) convertView
					.findViewById(R.id.progbar);
			final AnimationDrawable drawable = (AnimationDrawable) imageView
					.getDrawable();
			// The progress animation starts right before the image first draws; the listener
			// unregisters itself on that first call.
			imageView.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							imageView.getViewTreeObserver()
									.removeOnPreDrawListener(this);
							drawable.start();
							return true;
						}
					});
			// Later bindings of the sentinel during a running fetch start nothing new.
			if (!loading) {
				loading = true;
				start += 10;
				new Thread(LoadMoreWeixinShare).start();
			}
		} else {
			WeixinWaitHolder waitHolder;
			if (convertView == null) {
				waitHolder = new WeixinWaitHolder();
				convertView = inflater.inflate(R.layout.weixinshare_item, null);
				waitHolder.titleView = (TextView) convertView
						.findViewById(R.id.f_title);
				waitHolder.discView = (TextView) convertView
						.findViewById(R.id.f_describe);
				waitHolder.timeView = (TextView) convertView
						.findViewById(R.id.f_time);
				convertView.setTag(waitHolder);
			} else {
				waitHolder = (WeixinWaitHolder) convertView.getTag();
				// Recycled sentinel rows carry no tag, so a fresh item row is inflated in their
				// place.
				if (waitHolder == null) {
					waitHolder = new WeixinWaitHolder();
					convertView = inflater.inflate(R.layout.weixinshare_item,
							null);
					waitHolder.titleView = (TextView) convertView
							.findViewById(R.id.f_title);
					waitHolder.discView = (TextView) convertView
							.findViewById(R.id.f_describe);
					waitHolder.timeView = (TextView) convertView
							.findViewById(R.id.f_time);
					convertView.setTag(waitHolder);
				}
			}
			if (list.size() > position) {
				// Records the last bound item position for getPosition.
				wPosition = position;
				String title = weixinShareModel.getF_title();
				String disc = weixinShareModel.getF_describe();
				String time = weixinShareModel.getF_time();

				waitHolder.titleView.setText(title);
				waitHolder.discView.setText(disc);

				// 现在做个自己的转换
				long timeLong = Long.parseLong(TimeDateFunction.getTime(time));
				// The time string goes through TimeDateFunction.getTime and must parse as a long,
				// or Long.parseLong throws NumberFormatException.
				ToolClass.setData(timeLong, waitHolder.timeView, title);
			}
		}

		return convertView;
	}

	/*
	 * 刷新列表数据
	 */
	public void refrushList(List list) {
		// Swaps in the caller's list reference as is and redraws; the paging offset start is not
		// reset here.
		this.list = list;
		notifyDataSetChanged();
	}

}
