/*
 * Sends the image viewer back to the chat screen through EcImageActivity.closeActivity, ignoring
 * taps that CommonUtils.isFastDoubleClick reports as too quick.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;

class BtnReturnOnClcik implements View.OnClickListener
{
	final EcImageActivity activity;

	BtnReturnOnClcik(EcImageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The fast-click check keeps a quick double tap from starting ChatActivity twice.
		if(!CommonUtils.isFastDoubleClick()){
			activity.closeActivity();
		}
	}

}
