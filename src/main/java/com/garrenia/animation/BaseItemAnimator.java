package com.garrenia.animation;

import android.support.v7.widget.RecyclerView;

/**
 * Shared base type for item animators. It adds nothing to ItemAnimator.
 */
public abstract class BaseItemAnimator extends RecyclerView.ItemAnimator {
}
