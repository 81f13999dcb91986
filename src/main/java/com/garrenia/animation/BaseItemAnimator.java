package com.garrenia.animation;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

/**
 * Shared base type for item animators, on the per-holder animate methods (animateRemove,
 * animateAdd, animateMove) that SimpleItemAnimator keeps. Change animations are not run.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

	@Override
	public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
			int fromLeft, int fromTop, int toLeft, int toTop) {
		return false;
	}
}
