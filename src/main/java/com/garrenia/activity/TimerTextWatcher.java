/*
 * Debounces search: each text change cancels the pending search and, for non-empty text, schedules
 * a new one 800 ms later, so only a pause in typing starts SearchAsyncTask. Empty text instead
 * returns to the grouped list and clears the results.
 */
package com.garrenia.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

class TimerTextWatcher implements TextWatcher {

	final AddFileContactActivity activity;

	TimerTask task;

	Timer taskTimer;

	public TimerTextWatcher(final AddFileContactActivity addfilecontactactivity) {

		activity = addfilecontactactivity;
		// An initial task exists so the first change has something to cancel.
		task = activity.getTimerTask();
		taskTimer = new Timer();
	}

	// 用timer延迟触发搜索
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Example: typing a and then ab within 800 ms cancels the search for a; only ab is
		// searched, 800 ms after the last change.
		task.cancel();
		String searchKey = activity.searchInput.getText().toString().trim()
				.toLowerCase();
		if (searchKey.equals("")) {
			if (activity.searchFralayout.getVisibility() == View.VISIBLE) {
				activity.searchFralayout.setVisibility(View.GONE);
				activity.exFralayout.setVisibility(View.VISIBLE);
			}
			activity.searchClean.setVisibility(View.INVISIBLE);
			activity.searchAdapter.clearList();
		} else {
			if (activity.searchFralayout.getVisibility() == View.GONE) {
				activity.searchFralayout.setVisibility(View.VISIBLE);
				activity.exFralayout.setVisibility(View.GONE);
			}
			activity.searchClean.setVisibility(View.VISIBLE);
			task = activity.getTimerTask();
			taskTimer.schedule(task, 800);

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
