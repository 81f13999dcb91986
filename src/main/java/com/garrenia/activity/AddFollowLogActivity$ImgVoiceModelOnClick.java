/*
 * Click listener that switches its AddFollowLogActivity to hold-to-talk voice input by calling
 * modelVoice, ignoring a click that CommonUtils.isFastDoubleClick reports as a rapid repeat.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;

class AddFollowLogActivity$ImgVoiceModelOnClick implements View.OnClickListener {
    final AddFollowLogActivity activity;

    AddFollowLogActivity$ImgVoiceModelOnClick(AddFollowLogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isFastDoubleClick()) {
            this.activity.modelVoice();
        }
        
        return;
    }
}
