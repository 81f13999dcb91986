package com.garrenia.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可下拉刷新的列表
 */
public class MyListView extends ListView {

	/**
	 * 下拉刷新的回调
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private PullRefreshHeader header;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		header = new PullRefreshHeader(context, new Runnable() {
			@Override
			public void run() {
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
		});
		addHeaderView(header.getView(), null, false);
	}

	/**
	 * 设置下拉刷新的回调
	 * @param refreshListener 回调
	 * @param id 列表的标识, 用来记住上次刷新时间
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener, int id) {
		this.refreshListener = refreshListener;
		header.setId(id);
	}

	/**
	 * 刷新完成, 收起头部
	 */
	public void onRefreshComplete() {
		header.complete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && header.onTouchEvent(ev, getFirstVisiblePosition() == 0)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
