/*
 * Opens the chat screen for one visitor when a conversation row is tapped, and ignores taps that
 * CommonUtils reports as a fast double click. It builds a display title, clears the visitor's item
 * through LayViewContactLog, sets the visitor state to 1, and passes the contact, GUID, flag 7 and
 * the visitor model as intent extras.
 */
package com.garrenia.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garrenia.activity.ChatActivity;
import com.garrenia.animation.AnimationUtil;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.VisitorMode;
import com.garrenia.tool.CommonUtils;

class ItemClickListener implements OnClickListener {
    final ConversationAdapter adapter;
    VisitorMode mode;

    public ItemClickListener(ConversationAdapter adapter, VisitorMode vmode) {
        this.adapter = adapter;
        mode = vmode;
    }

    public void onClick(View v) {
        if (!CommonUtils.isFastDoubleClick()) {
            Intent intent = new Intent();
            intent.setClass(adapter.context, ChatActivity.class);
            String title = mode.getVname();
            if (title.equals("") || title.equals("0")) {
                StringBuilder sb = new StringBuilder();
                if (!mode.getAddress().equals("")) {
                    sb.append(mode.getAddress());
                    if (!mode.getVip().equals("")) {
                        sb.append("(").append(mode.getVip())
                                .append(")");
                    }
                    title = sb.toString();
                } else if (!mode.getVip().equals("")) {
                    title = mode.getVip();
                } else {
                    title = "访客";
                }
            }
            ContactInfo contact = new ContactInfo(mode.getVid(), 3, title);
            LayViewContactLog.clearVisitorItem(adapter.context, contact.getUid(), mode.getGuid());
            intent.putExtra("uInfo", contact);
            intent.putExtra("guid", mode.getGuid());
            // The state is set before the model goes into the intent, so the extra carries state
            // 1.
            mode.setVstate(1);
            intent.putExtra("flag", 7);
            intent.putExtra("VisitorMode", mode);
            AnimationUtil.tabActivityAnimation();
            adapter.context.startActivity(intent);
        }
    }
}
