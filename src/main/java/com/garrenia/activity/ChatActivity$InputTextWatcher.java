/*
 * Runs on every text change in the chat input: empty text calls setBtnVoiceModel, any other text
 * calls setBtnInputModel, and text containing "[:" is handed to ToolClass.parseImgTag.
 */
package com.garrenia.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.garrenia.tool.ToolClass;

/**
 * 对于输入框中输入字符数的监控，自动切换输入按钮的背景（切换语音录入和发送按钮）
 */
class ChatActivity$InputTextWatcher implements TextWatcher {
    final ChatActivity activity;

    ChatActivity$InputTextWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole text is read again from chat_input instead of using s: deleting the last
        // character gives length 0 and calls setBtnVoiceModel.
        if (activity.chat_input.getText().toString().length() == 0) {
            activity.setBtnVoiceModel();
        } else {
            activity.setBtnInputModel();
        }
        // The full text is scanned, so "[:" anywhere in it, not only in the new characters,
        // triggers parseImgTag.
        if (activity.chat_input.getText().toString().indexOf("[:") >= 0) {
            ToolClass.parseImgTag(activity, activity.chat_input,
                    activity.chat_input.getText().toString());
        }

    }


}
