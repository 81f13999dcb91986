/*
 * Clear button beside the search box: hides the keyboard, empties the text, switches back to the
 * grouped list, hides itself and empties the search results.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;

class ClearSearchClickListener implements View.OnClickListener {

	final AddFileContactActivity activity;

	ClearSearchClickListener(final AddFileContactActivity addfilecontactactivity) {

		activity = addfilecontactactivity;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		// Acts only while visible, which TimerTextWatcher ensures only for non-empty text.
		if (v.getVisibility() == View.VISIBLE) {
			ToolClass.hideInputMethod(activity, activity.searchInput);
			activity.searchInput.setText("");
			if (activity.searchFralayout.getVisibility() == View.VISIBLE) {
				activity.searchFralayout.setVisibility(View.GONE);
				activity.exFralayout.setVisibility(View.VISIBLE);
			}
			v.setVisibility(View.INVISIBLE);
			activity.searchAdapter.clearList();
		}
	}
}
