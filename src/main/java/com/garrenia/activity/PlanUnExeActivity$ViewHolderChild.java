package com.garrenia.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a child row's views on the row's tag, so recycled rows skip findViewById.
 */
class PlanUnExeActivity$ViewHolderChild {

    PlanUnExeActivity$ViewHolderChild(PlanUnExeActivity planunexeactivity) {
        activity = planunexeactivity;
    }

    TextView txtContent;
    TextView txtTime;
    TextView txtDate;
    TextView txtName;
    ImageView icon;
    final PlanUnExeActivity activity;
}
