/*
 * Removes a recipient when its chip in the grid is tapped: the chip's tag holds the member, whose
 * uid string is its key in members, and the grid is rebuilt afterward.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.model.GarreNiaUserNode;

class FixGridChildOnClick implements View.OnClickListener {
    final SendSmsActivity activity;

    FixGridChildOnClick(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // In sendState 2 the recipient list is fixed, so taps do nothing.
        if (v.getTag() instanceof GarreNiaUserNode
                && activity.sendState != 2) {
            GarreNiaUserNode model = (GarreNiaUserNode) v.getTag();
            if (activity.members.containsKey(String.valueOf(model.getUid()))) {
                activity.members.remove(String.valueOf(model.getUid()));
                activity.setMembersAddView();
            }
        }
    }

}
