/*
 * Caps the height of the recipient scroll area once the flow layout is taller than three items,
 * and lets the area wrap its content otherwise.
 */
package com.garrenia.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SendSmsActivity activity;

    GridLayoutListener(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Item height is taken from the first chip; with no chips it stays 0, which makes the cap
        // 0 as well.
        int itemHeight = 0;
        if (activity.fixGridLayout.getChildCount() > 0) {
            itemHeight = activity.fixGridLayout.getChildAt(0).getHeight();
        }
        int gridHeight = activity.fixGridLayout.getHeight();
        ViewGroup.LayoutParams layoutParams = activity.scrollView.getLayoutParams();
        int oldHeight = layoutParams.height, oldWidth = layoutParams.width;
        if (gridHeight > itemHeight * 3) {
            // Example: items 60 px high in a 240 px grid exceed 180, so the height becomes 180 +
            // 20 = 200, showing three rows and a third of the next.
            layoutParams.height = itemHeight * 3 + (itemHeight / 3);
        }
        else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Re-set only on a change: every set asks for a new layout, which calls this again.
        if (layoutParams.height != oldHeight || layoutParams.width != oldWidth)
            activity.scrollView.setLayoutParams(layoutParams);
    }
}
