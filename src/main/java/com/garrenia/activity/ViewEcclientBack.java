/*
 * Closes the friend screen with the exit animation on every tap, with no fast-click check.
 */
package com.garrenia.activity;

import android.view.View;

//title Back
class ViewEcclientBack implements View.OnClickListener
{
	final EcFriendActivity activity;

	ViewEcclientBack(EcFriendActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
		BaseActivity.exitAnim(activity);
	}

}
