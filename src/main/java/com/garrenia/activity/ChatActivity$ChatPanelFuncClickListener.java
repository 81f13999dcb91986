/*
 * Handles taps on the items inside ll_panel_func, chosen by the view's Integer tag. Tag 4 starts
 * the system camera for a result under request code 3. Tag 5 swaps the panel's content to
 * pageChatShotrcut. Tag 3 and fast double clicks are dropped, and any other tag does nothing.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.garrenia.tool.CommonUtils;

/**
 * 加号面板的点击事件
 */
class ChatActivity$ChatPanelFuncClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatActivity$ChatPanelFuncClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.i("ChatActivity", "进入加号面板响应事件");
        // 标签为3时不做处理
        if (!CommonUtils.isFastDoubleClick()
                && !(v.getTag() instanceof Integer && (Integer) v.getTag() == 3)) {
            // 相机
            if (v.getTag() instanceof Integer
                    && (Integer) v.getTag() == 4) {
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // Request code 3 is also used by the photo listener, which adds an output path;
                // this intent gives none.
                activity.startActivityForResult(intent, 3);
            } else if (v.getTag() instanceof Integer
                    && (Integer) v.getTag() == 5) {
                // Only the page inside the panel changes; viewChatPanel itself stays open.
                activity.pageChatShotrcut.setVisibility(View.VISIBLE);
                activity.ll_panel_func.setVisibility(View.GONE);
                activity.pageSimple.setVisibility(View.GONE);
            } else if (v.getTag() instanceof Integer) {
                v.getTag();
            }
        }
    }
}
