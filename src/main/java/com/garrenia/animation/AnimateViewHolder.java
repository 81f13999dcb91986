/*
 * Abstract RecyclerView view holder whose items run their own remove and add animations.
 * Subclasses must supply both and report through the listener; the empty pre-steps may set a start
 * state.
 */
package com.garrenia.animation;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AnimateViewHolder extends RecyclerView.ViewHolder {

    public AnimateViewHolder(View itemView) {
        super(itemView);
    }

    public void preAnimateRemoveImpl() {
    }

    public abstract void animateRemoveImpl(ViewPropertyAnimatorListener listener);

    public void preAnimateAddImpl() {
    }

    public abstract void animateAddImpl(ViewPropertyAnimatorListener listener);
}
