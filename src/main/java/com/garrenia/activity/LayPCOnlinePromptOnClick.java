/*
 * Opens PcExitActivity with the enter animation when the PC-online banner is clicked, ignoring
 * fast double clicks and clicks made while the PC is not online.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

import com.garrenia.tool.CommonUtils;

class LayPCOnlinePromptOnClick implements View.OnClickListener {
    final AddDiscussGroupActivity activity;

    LayPCOnlinePromptOnClick(AddDiscussGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        if (!activity.isPcOnline) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, PcExitActivity.class);
        activity.startActivity(intent);
        BaseActivity.enterAnim(activity);
    }
}
