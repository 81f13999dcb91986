/*
 * Tapping the input shows the soft keyboard through ToolClass.showInputMethodForQuery and hides
 * viewChatPanel, so this tap never leaves both open; fast double clicks are ignored.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;

/**
 * 输入框的点击事件
 */
class ChatActivity$InputOnClick implements View.OnClickListener {
    final ChatActivity activity;

    ChatActivity$InputOnClick(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastDoubleClick()) {
            // 设置输入法可见
            ToolClass.showInputMethodForQuery(activity, activity.chat_input);
            // 设置切换面板不可见
            activity.viewChatPanel.setVisibility(View.GONE);
        }
    }
}
