/*
 * Shows an InviteVisitorDialog for activity.visitorInfo, anchored to the txtVisitorState view,
 * when the visitor state text is tapped and the conditions below hold.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.R;
import com.garrenia.dialog.InviteVisitorDialog;
import com.garrenia.tool.CommonUtils;

/**
 * 点击<游客状态>时弹出的再次邀请对话框事件
 */
class ChatActivity$OnVisitorStateClick implements View.OnClickListener {
    final ChatActivity activity;

    ChatActivity$OnVisitorStateClick(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastDoubleClick()) {
            // Both conditions must hold: the PC-online prompt is not visible, and txtVisitorState
            // carries the Integer tag 0. Any other tag, or no tag at all, leaves the tap unused.
            if (activity.layPCOnlinePrompt.getVisibility() != View.VISIBLE && activity.txtVisitorState.getTag() instanceof Integer && (Integer) activity.txtVisitorState.getTag() == 0) {
                // 在对话框中显示是否再次邀请访客
                activity.dialog = new InviteVisitorDialog(activity, activity.findViewById(R.id.txtVisitorState), activity.visitorInfo);
                // The new dialog is stored in activity.dialog, overwriting whatever the field held
                // before.
                activity.dialog.show();
            }
        }
    }
}
