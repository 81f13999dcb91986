/*
 * Runs a one-second countdown on the activity's handler. Each run lowers currentTime by one, shows
 * the remaining time in tv_left_time, and reposts itself after 1000 ms until the count is used up.
 */
package com.garrenia.activity;

class ChatActivity$1 implements Runnable {
	final ChatActivity activity;

	ChatActivity$1(ChatActivity activity0) {
		this.activity = activity0;
	}

	public void run() {
		if (this.activity.currentTime > 0) {
			ChatActivity activity1 = this.activity;
			activity1.currentTime = activity1.currentTime - 1;
			// Reaching 0 on this tick shows totalTime rather than 0, so the label resets to the
			// full length; for example, currentTime 1 becomes 0 and totalTime is shown.
			if (this.activity.currentTime == 0) {
				this.activity.tv_left_time.setText(this.activity
						.fomatTime(this.activity.totalTime));
			} else {
				this.activity.tv_left_time.setText(this.activity
						.fomatTime(this.activity.currentTime));
			}
			this.activity.handler.postDelayed(this, 1000L);
		} else {
			this.activity.tv_left_time.setText(this.activity
					.fomatTime(this.activity.totalTime));
			// Once the count is already 0, the label shows totalTime and any pending
			// countDownRunnable posts are removed.
			this.activity.handler.removeCallbacks(this.activity.countDownRunnable);
		}
	}
}
