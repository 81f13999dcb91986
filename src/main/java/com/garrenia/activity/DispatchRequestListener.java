/*
 * Routes clicks on the settings screen by view id. Three rows open their screens through
 * SetActivity.goToActivity, which adds the enter animation. The back row finishes the activity,
 * and the exit button shows the logout dialog that SetActivity builds in initView.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

import com.garrenia.R;
import com.garrenia.tool.CommonUtils;

class DispatchRequestListener implements View.OnClickListener {
    final SetActivity activity;

    DispatchRequestListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void  onClick(View v) {
        //不可以连续点击
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.lay_account_safe://账号与安全
                intent.setClass(activity, AccountAndSafeActivity.class);
                activity.goToActivity(intent);
                break;
            case R.id.lay_message_noti://消息通知
                intent.setClass(activity, MessageNotiActivity.class);
                activity.goToActivity(intent);
                break;
            case R.id.lay_call://电话
                intent.setClass(activity, WorkPlanCallActivity.class);
                activity.goToActivity(intent);
                break;
            case R.id.lay_return://返回
                activity.finish();
                break;
            case R.id.btn_exit://退出帐号
                activity.dialogLoginOff.show();
                break;
            default:
                break;
        }
    }
}
