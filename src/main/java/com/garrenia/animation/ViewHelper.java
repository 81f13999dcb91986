package com.garrenia.animation;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * This helper class allows to clear the animated properties of a view.
 */

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class ViewHelper {

	/**
	 * 重置动画
	 * 
	 * @param view
	 */
	public static void clear(View view) {
		// Restores the identity transform so a recycled view keeps no leftover alpha, scale,
		// translation or rotation.
		ViewCompat.setAlpha(view, 1);
		ViewCompat.setScaleY(view, 1);
		ViewCompat.setScaleX(view, 1);
		ViewCompat.setTranslationY(view, 0);
		ViewCompat.setTranslationX(view, 0);
		ViewCompat.setRotation(view, 0);
		ViewCompat.setRotationY(view, 0);
		ViewCompat.setRotationX(view, 0);
		// Before the view is measured, the height is 0, which puts the pivot at the top edge.
		view.setPivotY(view.getMeasuredHeight() / 2);
		view.setPivotX(view.getMeasuredWidth() / 2);
		// Drops any interpolator left on the view's shared animator by an earlier animation.
		ViewCompat.animate(view).setInterpolator(null);
	}
}
