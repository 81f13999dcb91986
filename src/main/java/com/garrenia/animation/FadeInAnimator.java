/*
 * Item animator that runs no animations. Every animate call returns false, so no
 * runPendingAnimations pass is asked for. isRunning always reports false, and the end methods do
 * nothing.
 */
package com.garrenia.animation;

import android.support.v7.widget.RecyclerView;

public class FadeInAnimator extends BaseItemAnimator {

	@Override
	public void runPendingAnimations() {

	}

	@Override
	public void endAnimation(RecyclerView.ViewHolder holder) {

	}

	@Override
	public void endAnimations() {

	}

	@Override
	public boolean isRunning() {
		return false;
	}

	@Override
	public boolean animateRemove(RecyclerView.ViewHolder holder) {
		return false;
	}

	@Override
	public boolean animateAdd(RecyclerView.ViewHolder holder) {
		return false;
	}

	@Override
	public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
		return false;
	}
}
