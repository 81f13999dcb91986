package com.garrenia.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.garrenia.activity.MainActivity;
import com.garrenia.tool.GarreNiaNetwork;
import com.garrenia.tool.TimeDateFunction;

class LayViewContactLog$ViewNetworkOnClick implements View.OnClickListener {
    final LayViewContactLog owner;

    LayViewContactLog$ViewNetworkOnClick(LayViewContactLog contactLog) {
        this.owner = contactLog;
    }

    public void onClick(View view) {
        // When offline, opens system settings: the general page above API level 10, wireless
        // settings otherwise.
        if (!GarreNiaNetwork.isNetworkAvailable(this.owner.mContext)) {
            if (Build.VERSION.SDK_INT > 10) {
                ((Activity) this.owner.mContext).startActivity(new Intent("android.settings.SETTINGS"));
            } else {
                ((Activity) this.owner.mContext).startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
            }
        } else if (TimeDateFunction.getCurrTime() - 60000L > this.owner.curLoginTime) {
            // at most one login attempt per minute
            this.owner.curLoginTime = TimeDateFunction.getCurrTime();
            ((MainActivity) this.owner.mContext).loginServer();
            Toast.makeText(this.owner.mContext, "正在登录...", Toast.LENGTH_SHORT).show();
        }
    }
}
