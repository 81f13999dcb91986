package com.garrenia.activity;

import android.media.MediaPlayer;

class AddFollowLogActivity$GarreniaMediaPlayer implements MediaPlayer.OnCompletionListener {
    String path;
    final AddFollowLogActivity activity;

    public AddFollowLogActivity$GarreniaMediaPlayer(AddFollowLogActivity activity, String path) {
        super();
        this.activity = activity;
        this.path = "";
        this.path = path;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // When playback ends, stopVoiceAnimation resets the icon, stops the animation and releases
        // the player, so the next tap starts fresh.
        this.activity.stopVoiceAnimation();
        return;
    }
}
