package com.garrenia.control;

import android.content.Intent;
import android.view.View;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.PcExitActivity;
import com.garrenia.tool.CommonUtils;

class LayViewContactLog$LayPCOnlineOnClick implements View.OnClickListener {
    final LayViewContactLog owner;

    LayViewContactLog$LayPCOnlineOnClick(LayViewContactLog contactLog) {
        this.owner = contactLog;
    }

    public void onClick(View view) {
        if (!CommonUtils.isFastDoubleClick()) {
            Intent intent = new Intent();
            // The fast-double-click guard keeps a quick second tap from opening the PC exit screen
            // twice; the transition animation runs after the launch.
            intent.setClass(this.owner.mContext, PcExitActivity.class);
            this.owner.mContext.startActivity(intent);
            BaseActivity.enterAnim(this.owner.mContext);
        }
    }
}
