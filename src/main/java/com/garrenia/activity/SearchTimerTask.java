/*
 * Runs on the Timer's thread once the delay ends and searches with the text current at that
 * moment.
 */
package com.garrenia.activity;

import java.util.TimerTask;

class SearchTimerTask extends TimerTask {

	final AddFileContactActivity activity;

	SearchTimerTask(final AddFileContactActivity addfilecontactactivity) {

		activity = addfilecontactactivity;
	}

	@Override
	public void run() {
		activity.search();
	}

};
