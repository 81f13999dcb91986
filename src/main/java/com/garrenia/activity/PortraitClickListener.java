/*
 * Click handler for the portrait row: it hides the soft keyboard, then shows the upload dialog if
 * one exists and is not already showing.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.ToolClass;

class PortraitClickListener implements View.OnClickListener {
    final EditContactInfoActivity activity;

    PortraitClickListener(EditContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToolClass.hideCurrentSoftInput(activity);
        if (activity.sendImgDialog != null && !activity.sendImgDialog.isShowing()) {
            activity.sendImgDialog.show();
        }
    }
}
