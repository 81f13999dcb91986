/*
 * Starts an image send chosen by the view's Integer tag: 3 calls sendImageLocalPhoto and 4 calls
 * sendImgePhoto; other tags do nothing.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.CommonUtils;

class ChatActivity$SendImgOnClick implements View.OnClickListener {
    final ChatActivity activity;

    ChatActivity$SendImgOnClick(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastDoubleClick()) {
            // The tag is cast with no type check, so the view must carry an Integer tag.
            if (((Integer) v.getTag()).intValue() == 3) {
                activity.sendImageLocalPhoto();
            } else if (((Integer) v.getTag()).intValue() == 4) {
                activity.sendImgePhoto();
            }
        }
    }
}
