/*
 * Opens QueryFileActivity in select mode with multi-select on and waits for its result under
 * request code 1003, playing the app's enter animation; fast double clicks are ignored.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

import com.garrenia.tool.CommonUtils;

/**
 * 发送文件
 */
class ChatActivity$SendFileOnClick implements View.OnClickListener {
    final ChatActivity activity;

    ChatActivity$SendFileOnClick(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastDoubleClick()) {
            Intent intent = new Intent();
            intent.putExtra("isSelectFlag", true);// 是否为文件选择
            intent.putExtra("isMultiSelectFlag", true);// 是否支持多选
            intent.setClass(activity, QueryFileActivity.class);
            activity.startActivityForResult(intent, 1003);
            BaseActivity.enterAnim(activity);
        }
    }

}
