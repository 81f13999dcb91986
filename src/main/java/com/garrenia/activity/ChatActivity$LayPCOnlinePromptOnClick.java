/*
 * Opens PcExitActivity with the app's enter animation when the PC-online prompt is tapped, but
 * only while activity.isPcOnline is true; otherwise, and on fast double clicks, the tap does
 * nothing.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

import com.garrenia.tool.CommonUtils;

class ChatActivity$LayPCOnlinePromptOnClick implements View.OnClickListener {
    final ChatActivity activity;

    ChatActivity$LayPCOnlinePromptOnClick(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastDoubleClick()) {
            if (activity.isPcOnline) {
                Intent intent = new Intent();
                intent.setClass(activity, PcExitActivity.class);
                activity.startActivity(intent);
                BaseActivity.enterAnim(activity);
            }
        }
    }
}
