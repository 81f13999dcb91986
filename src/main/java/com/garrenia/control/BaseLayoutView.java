/*
 * Wraps one view so it can be added to a frame, linear or relative container, filling the parent
 * both ways, with empty defaults for key handling and search.
 */
package com.garrenia.control;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrenia.iface.IBaseCustLayout;

public class BaseLayoutView implements IBaseCustLayout {

	/**
	 * Must be set before any add call, since each add passes it straight to addView.
	 */
	public View view = null;

	@Override
	public void add(FrameLayout layout) {
		layout.addView(view, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	public void add(LinearLayout layout) {
		layout.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Always returns false.
		return false;
	}

	@Override
	public void add(RelativeLayout layout) {
		layout.addView(view, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));		
	}

	@Override
	public void search(String keyword, int liTag) {

	}
}
