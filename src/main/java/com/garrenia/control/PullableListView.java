package com.garrenia.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * PullToRefreshLayout 中的列表: 到顶部可下拉, 到底部且允许时可上拉加载
 */
public class PullableListView extends ListView implements Pullable {

	/** 是否允许上拉加载 */
	private boolean canRefrush = true;

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCanRefrush(boolean canRefrush) {
		this.canRefrush = canRefrush;
	}

	public boolean getCanRefrush() {
		return canRefrush;
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (!canRefrush || !isEnabled()) {
			return false;
		}
		if (getCount() == 0) {
			return true;
		}
		if (getLastVisiblePosition() == getCount() - 1 && getChildCount() > 0) {
			return getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight();
		}
		return false;
	}
}
