/*
 * Click listener tied to an AddFollowLogActivity; each click is first checked with
 * CommonUtils.isFastDoubleClick, and no other action is taken on either outcome.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;

class AddFollowLogActivity$BtnSendTxtOnClick implements View.OnClickListener {
    final AddFollowLogActivity activity;

    AddFollowLogActivity$BtnSendTxtOnClick(AddFollowLogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isFastDoubleClick()) {
        }
        
        return;
    }
}
