package com.garrenia.control;

import android.support.v4.view.ViewPager;

import com.garrenia.adapter.CustomViewPagerAdapter;

/**
 * 日历 ViewPager 的翻页监听: 往右翻时新的一页显示下个月(周), 往左翻时显示上个月(周)
 */
public class CalendarViewPagerLisenter implements ViewPager.OnPageChangeListener {

	private final CustomViewPagerAdapter<CalendarView> viewAdapter;
	private final AbsoluteLayoutView fatherLayout;
	/** 当前页, LayViewSellPlan 从第498页开始 */
	private int mCurrIndex = 498;

	public CalendarViewPagerLisenter(CustomViewPagerAdapter<CalendarView> viewAdapter, AbsoluteLayoutView fatherLayout) {
		this.viewAdapter = viewAdapter;
		this.fatherLayout = fatherLayout;
	}

	@Override
	public void onPageSelected(int position) {
		CalendarView[] views = viewAdapter.getAllItems();
		CalendarView current = views[mCurrIndex % views.length];
		CalendarView next = views[position % views.length];
		// 新的一页从原来那页的日期翻过去
		next.moveTo(current.getShowDate());
		if (position > mCurrIndex) {
			next.rightSlide();
		} else if (position < mCurrIndex) {
			next.leftSlide();
		}
		mCurrIndex = position;
		if (fatherLayout != null) {
			fatherLayout.setCalView(next);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
