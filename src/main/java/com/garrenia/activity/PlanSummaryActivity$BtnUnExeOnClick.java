package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the not-executed list for the day in startTime. PlanUnExeActivity reads that day via
 * INTENT_TIME.
 */
class PlanSummaryActivity$BtnUnExeOnClick
        implements View.OnClickListener {

    PlanSummaryActivity$BtnUnExeOnClick(PlanSummaryActivity planSummaryactivity) {
        activity = planSummaryactivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, PlanUnExeActivity.class);
        intent.putExtra("time", activity.startTime);
        activity.startActivity(intent);
        BaseActivity.enterAnim(activity);
    }

    final PlanSummaryActivity activity;
}
