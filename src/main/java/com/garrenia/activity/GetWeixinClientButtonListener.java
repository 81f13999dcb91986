/*
 * On each click, shows a progress dialog, stores it in the activity's static field, and runs the
 * claim request on a new thread.
 */
package com.garrenia.activity;

import android.app.ProgressDialog;
import android.view.View;

class GetWeixinClientButtonListener implements View.OnClickListener {
    final GetWeixinClientActivity activity;

    GetWeixinClientButtonListener(GetWeixinClientActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        GetWeixinClientActivity.progressDialog = ProgressDialog.show(activity, "", "正在领取...");
        new Thread(activity.ThrGetWeixinClient).start();
    }
}
