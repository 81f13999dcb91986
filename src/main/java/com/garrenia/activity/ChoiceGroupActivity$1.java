package com.garrenia.activity;

import android.os.Handler;
import android.os.Message;

import com.garrenia.adapter.ShowGroupAdapter;

/* event handler */
class ChoiceGroupActivity$1 extends Handler {
    final ChoiceGroupActivity activity;

    ChoiceGroupActivity$1(ChoiceGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the main thread. Each update builds a new adapter over the loaded list, then
     * re-marks the row matching the incoming groupId.
     */
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case ChoiceGroupActivity.EVENT_UPDATE:
                activity.adapter = new ShowGroupAdapter(activity,
                        activity.getLayoutInflater(), activity.list);
                activity.listView.setAdapter(activity.adapter);
                //选中原有组
                if (activity.position >= 0)
                    activity.adapter.renewList(true, activity.position);
                break;
        }
    }
}
