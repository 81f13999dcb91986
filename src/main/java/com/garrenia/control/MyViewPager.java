package com.garrenia.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 日程的ViewPager: 可以关掉滑动, 横向拖动时不让 AbsoluteLayoutView 父布局拦截, 并回调页面的切换
 */
public class MyViewPager extends ViewPager {

	/**
	 * 页面切换的回调
	 */
	public interface ChangeViewCallback {
		/**
		 * 页面滑动中
		 * @param isRight 是否向右边的页(下一页)滑动
		 * @param isSlide 是否手指拖动
		 */
		void changeView(boolean isRight, boolean isSlide);

		/** 选中了新的页 */
		void getCurrentPageIndex(int position);

		/** 切换结束(滑动停止) */
		void finishChange();
	}

	private boolean noScroll = false;
	private float keyDownX = 0;
	private AbsoluteLayoutView fatherLayout;
	private ChangeViewCallback changeViewCallback;
	private boolean isDragging;

	public MyViewPager(Context context) {
		super(context);
		init();
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		addOnPageChangeListener(new OnPageChangeListener() {
			private int lastPosition = -1;

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (changeViewCallback != null && positionOffset > 0) {
					// 当前页在左边(position 等于当前项)时是往右边的页滑
					changeViewCallback.changeView(position == getCurrentItem(), isDragging);
				}
			}

			@Override
			public void onPageSelected(int position) {
				if (changeViewCallback != null && position != lastPosition) {
					changeViewCallback.getCurrentPageIndex(position);
				}
				lastPosition = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				isDragging = state == SCROLL_STATE_DRAGGING;
				if (state == SCROLL_STATE_IDLE && changeViewCallback != null) {
					changeViewCallback.finishChange();
				}
			}
		});
	}

	public void setChangeViewCallback(ChangeViewCallback changeViewCallback) {
		this.changeViewCallback = changeViewCallback;
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	public boolean isNoScroll() {
		return noScroll;
	}

	public void setFatherLayout(AbsoluteLayoutView fatherLayout) {
		this.fatherLayout = fatherLayout;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			keyDownX = ev.getX();
		}
		if (noScroll) {
			return false;
		}
		if (Math.abs(keyDownX - ev.getX()) > 10 && fatherLayout != null) {
			fatherLayout.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			keyDownX = ev.getX();
		}
		if (noScroll) {
			return false;
		}
		if (Math.abs(keyDownX - ev.getX()) > 10 && fatherLayout != null) {
			fatherLayout.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(ev);
	}
}
