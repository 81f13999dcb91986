/*
 * Resolves Html image sources as drawable resource ids and caps each side at 32 times
 * MainActivity's proportion. For example, proportion 1.5 gives a 48-pixel cap, while smaller
 * images keep their intrinsic size.
 */
package com.garrenia.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ChatActivity$14 implements Html.ImageGetter {
	final ChatActivity activity;

	ChatActivity$14(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	public Drawable getDrawable(String source) {
		Drawable drawable = this.activity.getResources().getDrawable(
				Integer.parseInt(source));
		drawable.setBounds(
				0,
				0,
				Math.min(
						(int) (32.0d * MainActivity.mainActivity.proportion),
						drawable.getIntrinsicWidth()),
				Math.min(
						(int) (32.0d * MainActivity.mainActivity.proportion),
						drawable.getIntrinsicHeight()));
		return drawable;
	}
}
