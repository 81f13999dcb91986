package com.garrenia.control.sear;

import android.view.View;
import android.widget.CheckBox;

import com.garrenia.activity.SelectClientActivity;
import com.garrenia.model.GarreNiaUserNode;

/**
 * Checkbox click handler for multi-select mode. CheckBox toggles its state before OnClickListener
 * runs, so isChecked already reflects the new state.
 */
class ItemOnCheckedChangeListener implements View.OnClickListener {

    final UserListAdpter adapter;

    GarreNiaUserNode userNode;

    public ItemOnCheckedChangeListener(UserListAdpter adapter, GarreNiaUserNode model) {
        this.adapter = adapter;
        userNode = model;
    }

    @Override
    public void onClick(View v) {

        CheckBox mCheckBox = (CheckBox) v; //获取当前被点击的CheckBox
        if (mCheckBox.isChecked()) {
            ((SelectClientActivity) adapter.context).addChildNode(userNode);
        } else {
            ((SelectClientActivity) adapter.context).removeChildNode(userNode.getUid(), true);
        }
        // Redraws the rows so setCheckBox re-reads selection from the activity.
        adapter.notifyDataSetChanged();
    }

}
