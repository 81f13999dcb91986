/*
 * Passes the fixed tag given at construction to setRadioButtonChecked when its button becomes
 * checked; unchecking is ignored, so each change of selection reports only the newly checked
 * button.
 */
package com.garrenia.activity;

import android.widget.CompoundButton;

class ChatActivity$RadOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ChatActivity activity;
    int tag;
    public ChatActivity$RadOnCheckedChangeListener(ChatActivity activity, int tag) {
        super();
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.setRadioButtonChecked(tag);
        }
    }
}
