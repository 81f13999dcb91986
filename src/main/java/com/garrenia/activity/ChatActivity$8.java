/*
 * Chains animations on the voice-speak button: when the current animation ends,
 * scaleAnimationZoomIn starts on the same button. Start and repeat events do nothing.
 */
package com.garrenia.activity;

import android.view.animation.Animation;

class ChatActivity$8 implements Animation.AnimationListener {
	final ChatActivity activity;

	ChatActivity$8(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		this.activity.btn_voice_speak
				.startAnimation(this.activity.scaleAnimationZoomIn);
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
