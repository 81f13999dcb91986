/*
 * Toggles the SMS template panel: a non-null tempel_view counts as shown and is hidden, otherwise
 * the panel is shown using et_sms. Either way the helper's return value becomes the new state.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.MsgTempletUtil;

class TempelButtonListener implements View.OnClickListener {
    final SendSmsActivity activity;

    TempelButtonListener(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.tempel_view != null) {
            activity.tempel_view = MsgTempletUtil.hideSmsTempel(activity, activity.add_tempel_view,
                    activity.tempel_view);
        } else {
            activity.tempel_view = MsgTempletUtil.showSmsTempel(activity, activity.et_sms,
                    activity.add_tempel_view, activity.tempel_view, null);
        }
    }
}
