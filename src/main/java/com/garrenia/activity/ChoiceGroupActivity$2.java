package com.garrenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.model.GarreNiaUserNode;

class ChoiceGroupActivity$2 implements AdapterView.OnItemClickListener {
    final ChoiceGroupActivity activity;

    ChoiceGroupActivity$2(ChoiceGroupActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> av, View item, int pos,
                            long id) {
        // Clicks that arrive before the groups have loaded are ignored.
        if (activity.adapter != null) {
            activity.model = (GarreNiaUserNode) activity.adapter.list.get(pos);//model为一组
            // A row with isShowImage true is unmarked. The choice resets to the "no group" entry
            // (id 0) and the screen stays open.
            if (activity.model != null && activity.model.isShowImage()) {//选中了其他组
                activity.adapter.renewList(false, pos);
                activity.groupName = activity.getString(R.string.imtro_no_group);
                activity.groupId = 0;
                Toast.makeText(
                        activity,
                        ""
                                + activity.getString(R.string.imtro_choice_departme1)
                                + "'" + activity.model.getUname() + "'",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Any other row is marked and its name and uid become the result. Then the screen
                // closes.
                activity.adapter.renewList(true, pos);
                activity.groupName = activity.model.getUname();
                activity.groupId = activity.model.getUid();
                activity.responseClickGroup();
            }
        }
    }
}
