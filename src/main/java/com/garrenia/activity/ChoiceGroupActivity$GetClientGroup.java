package com.garrenia.activity;

import android.os.Bundle;
import android.util.Log;

import com.garrenia.R;
import com.garrenia.model.GarreNiaUserNode;

class ChoiceGroupActivity$GetClientGroup implements Runnable {
    final ChoiceGroupActivity activity;

    ChoiceGroupActivity$GetClientGroup(ChoiceGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets list, groupId, groupName and position on the activity before posting EVENT_UPDATE, so
     * the handler sees all of them.
     */
    public void run() {
        activity.list = GarreNiaUserNode.getAllClientGroup(activity);
        //for test
        for (int i = 0; i < activity.list.size(); i++) {
            Log.d(ChoiceGroupActivity.TAG, "group name = " + ((GarreNiaUserNode) activity.list.get(i)).getUname());
        }

        // A "no group" entry with uid 0 is always appended last, so an incoming groupId of 0
        // selects it.
        GarreNiaUserNode u = new GarreNiaUserNode();//创建一个组
        u.setUid(0);
        u.setUname(activity.getString(R.string.imtro_no_group));
        activity.list.add(u);

        // 发送初始选择值
        Bundle b = activity.getIntent().getExtras();
        activity.groupId = b.getInt("groupId");
        activity.groupName = b.getString("groupName");
        // There is no break, so if several groups share the id the last match wins.
        for (int i = 0; i < activity.list.size(); i++) {
            if (((GarreNiaUserNode) activity.list.get(i)).getUid() == activity.groupId) {
                activity.position = i;
            }
        }

        activity.mHandler.sendEmptyMessage(ChoiceGroupActivity.EVENT_UPDATE);
    }
}
