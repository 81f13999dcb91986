/*
 * Closes the friend screen with the exit animation, ignoring taps that
 * CommonUtils.isFastDoubleClick reports as too quick.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;

//返回主界面
class ReturnMainOnClickListener implements View.OnClickListener 
{
	final EcFriendActivity activity;

	ReturnMainOnClickListener(EcFriendActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if(!CommonUtils.isFastDoubleClick())
		{
			activity.finish();
			BaseActivity.exitAnim(activity);	
		}

	}

}
