/*
 * Hides the message template panel whenever the SMS text box is tapped, storing the helper's
 * returned view back in the activity so TempelButtonListener sees the new state.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.MsgTempletUtil;

class EditSmsClickListener implements View.OnClickListener{
    final SendSmsActivity activity;

    EditSmsClickListener(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 输入编辑框时隐藏消息模板
        activity.tempel_view = MsgTempletUtil.hideSmsTempel(activity, activity.add_tempel_view,
                activity.tempel_view);
    }

}
