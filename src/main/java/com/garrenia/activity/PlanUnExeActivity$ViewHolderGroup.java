package com.garrenia.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a group row's title and container for recycled group views.
 */
class PlanUnExeActivity$ViewHolderGroup {

    PlanUnExeActivity$ViewHolderGroup(PlanUnExeActivity planunexeactivity) {
        activity = planunexeactivity;
    }

    TextView txtTitle;
    LinearLayout layParent;
    final PlanUnExeActivity activity;
}
