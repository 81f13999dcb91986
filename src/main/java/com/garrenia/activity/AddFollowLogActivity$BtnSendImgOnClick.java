package com.garrenia.activity;

import android.view.View;

import com.garrenia.dialog.AddFollowSendImgDialog;
import com.garrenia.tool.CommonUtils;

class AddFollowLogActivity$BtnSendImgOnClick implements View.OnClickListener {
    final AddFollowLogActivity activity;

    AddFollowLogActivity$BtnSendImgOnClick(AddFollowLogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Click listener for btnImg, registered in onCreate, that filters fast double taps.
        if (!CommonUtils.isFastDoubleClick()) {
            this.activity.addFollowSendImgDialog = new AddFollowSendImgDialog(this.activity, view);
        }
        
        return;
    }
}
