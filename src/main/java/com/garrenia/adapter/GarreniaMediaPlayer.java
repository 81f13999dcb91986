/*
 * Completion listener for voice playback. When a clip ends it stops the current animation and
 * player, then looks for the first received voice message, in list order, that is unplayed (send
 * state 0), whose local file exists and whose row has been bound, and plays it.
 */
package com.garrenia.adapter;

import android.media.MediaPlayer;

import com.garrenia.activity.R;
import com.garrenia.model.ChatlogModel;

class GarreniaMediaPlayer implements MediaPlayer.OnCompletionListener {
	ChatlogModel model;
	ViewHolder viewHolder;

	final ChatLogAdapter adapter;

	public GarreniaMediaPlayer(ChatLogAdapter adapter, ChatlogModel model,
			ViewHolder viewHolder) {
		super();
		this.adapter = adapter;
		this.model = model;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		try {
			// This runs first so tempPlayID is reset and the next clip is not taken for a
			// toggle-off.
			adapter.stopVoiceAnimation();
			// 自动播放下一条未播放的接收语音
			for (int i = 0; i < adapter.listChatlog.size(); i++) {
				ChatlogModel chatlogModel = (ChatlogModel) adapter.listChatlog
						.get(i);
				if (chatlogModel.getSendState() == 0
						&& chatlogModel.isChatReceiveState()) {
					String path = adapter.getRecVoiceFileExists(chatlogModel);
					if (!path.equals("")) {
						ViewHolder viewHolder = (ViewHolder) chatlogModel
								.getView();
						// Records never shown in a row have no holder and are skipped; errors in
						// the search are swallowed, so playback simply stops.
						if (viewHolder == null) {
							continue;
						}
						if (viewHolder.imgVoice != null) {
							viewHolder.imgVoice
									.setBackgroundResource(R.anim.anim_voice_play_listen);
						}
						adapter.startVoiceAnimation(viewHolder, chatlogModel.get_id(),
								path);
						break;
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
