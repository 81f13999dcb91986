/*
 * Sends the input's text through sendMsgText(false, null) and then clears the field, or shows a
 * short toast when the field is empty; fast double clicks are ignored.
 */
package com.garrenia.activity;

import android.view.View;
import android.widget.Toast;

import com.garrenia.tool.CommonUtils;

/**
 * 发送消息按钮的点击事件
 */
class ChatActivity$SendMsgOnClick implements View.OnClickListener {
    final ChatActivity activity;

    ChatActivity$SendMsgOnClick(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastDoubleClick()) {
            // 发送聊天消息
            if (activity.chat_input.getText().toString().equals("")) {
                Toast.makeText(activity, "不能发送空消息", Toast.LENGTH_SHORT).show();
            } else {
                // 发送消息
                activity.sendMsgText(false, null);
                // Clearing comes after sendMsgText, so that call still sees the typed text.
                activity.chat_input.setText("");
            }
        }
    }
}
