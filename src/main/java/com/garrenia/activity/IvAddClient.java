/*
 * Opens AddClientActivity from the friend screen with the enter animation, ignoring taps that
 * CommonUtils.isFastDoubleClick reports as too quick.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

import com.garrenia.tool.CommonUtils;

//添加联系人
class IvAddClient implements View.OnClickListener
{
	final EcFriendActivity activity;

	IvAddClient(EcFriendActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The fast-click check stops a quick double tap from opening the add screen twice.
		if(!CommonUtils.isFastDoubleClick())
		{
			Intent intent = new Intent();
			intent.setClass(activity, AddClientActivity.class);
			activity.startActivity(intent);
			BaseActivity.enterAnim(activity);
		}
	}

}
