package com.garrenia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环使用固定几页视图的ViewPager适配器：第position页显示views[position % views.length]，
 * 页数很大，可以向两边一直滑动
 */
public class CustomViewPagerAdapter<V extends View> extends PagerAdapter {
	private V[] views;

	public CustomViewPagerAdapter(V[] views) {
		super();
		this.views = views;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		V view = views[position % views.length];
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 视图循环使用，在instantiateItem中再移除
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public V[] getAllItems() {
		return views;
	}
}
