package com.garrenia.control;

/**
 * PullToRefreshLayout 中可拉动的内容
 */
public interface Pullable {
	/** 是否可以下拉(已在顶部) */
	boolean canPullDown();

	/** 是否可以上拉加载(已在底部) */
	boolean canPullUp();
}
