/*
 * Holds the state icon, content, name and time views of one conversation row, plus the adapter
 * that owns it.
 */
package com.garrenia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ConversationViewHolder {
    final ConversationAdapter adapter;
    ImageView imgVstate;
    TextView txtContent;
    TextView visitorName;
    TextView visitorTime;

    ConversationViewHolder(ConversationAdapter adapter) {
        this.adapter = adapter;
    }
}
