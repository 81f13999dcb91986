/*
 * When playback of the recorded sound finishes, resets the try-listen icon to the play image and
 * sets the playback button's tag back to 1.
 */
package com.garrenia.activity;

import android.media.MediaPlayer;
import android.util.Log;

import com.garrenia.R;

class ChatActivity$15 implements MediaPlayer.OnCompletionListener {
	final ChatActivity activity;

	ChatActivity$15(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void onCompletion(MediaPlayer mp) {
		Log.i(this.activity.TAG, "播放结束");
		this.activity.iv_play_try_listen.setImageResource(R.drawable.play);
		this.activity.btnPlayRecordSound.setTag(Integer.valueOf(1));
	}
}
