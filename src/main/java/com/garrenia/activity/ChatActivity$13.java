/*
 * Stops the active voice recording, then either sends it as a voice message or shows a short toast
 * when it lasted 1000 ms or less.
 */
package com.garrenia.activity;

import android.widget.Toast;

class ChatActivity$13 implements Runnable {
	final ChatActivity activity;

	ChatActivity$13(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void run() {
		try {
			// Waits 100 ms before stopping. If the sleep is interrupted, the error is only printed
			// and the stop still proceeds.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (this.activity.ecMediaRecorder != null) {
			long time = this.activity.ecMediaRecorder.stopRecording();
			if (time > 1000L) {
				this.activity.sendMsgVoice(false,
						null, this.activity.ecMediaRecorder.path, time);
			} else {
				Toast.makeText(this.activity, "录音失败时间太短!",
						Toast.LENGTH_SHORT).show();
			}
             // The recorder is dropped after use. cancelStopEcMediaRecorder runs whether or not a
             // recorder existed.
             this.activity.ecMediaRecorder=null;
		}
		this.activity.cancelStopEcMediaRecorder();
	}
}
