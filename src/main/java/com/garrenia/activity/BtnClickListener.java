/*
 * Sends each tap on a client detail row, identified by its view id, to that row's action, and
 * ignores taps that CommonUtils reports as a fast double click. Rows that open another screen
 * build an Intent from the activity's client fields. The edit and remark rows use request codes 34
 * and 128, which EcMoreInfoActivity.onActivityResult checks for. The contact import and the client
 * deletion run on worker threads and report back through the activity's handler, either with codes
 * 105, 106 and 107, which handleMessage turns into tips, or with posted Runnables.
 */
package com.garrenia.activity;

import android.content.ContentProviderOperation;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.model.ImportToContactModel;
import com.garrenia.tool.CommonUtils;

import java.util.ArrayList;

/**
 * Keeps no state of its own beyond the owning activity; it reads that activity's package-private
 * fields directly, so those must be filled by initUI before any tap.
 */
class BtnClickListener implements View.OnClickListener {
    final EcMoreInfoActivity activity;

    BtnClickListener(EcMoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastDoubleClick()) {
            // One Intent is built per tap, but only the branches that start a screen use it; the
            // group, import and delete branches ignore it.
            Intent mIntent = new Intent();
            switch (v.getId()) {
            case R.id.lay_editInfo:
                mIntent.setClass(activity, EditContactInfoActivity.class);
                mIntent.putExtra("model", activity.model);
                mIntent.putExtra("groupPos", activity.groupPos);
                mIntent.putExtra("childPos", activity.childPos);
                // Code 34 is matched in onActivityResult, which on RESULT_OK takes the edited
                // model back and spreads the new name to other screens.
                activity.startActivityForResult(mIntent, 34);
                BaseActivity.enterAnim(activity);
                break;
            case R.id.lay_group:
                activity.choiceGroup();
                break;
            case R.id.lay_address_list:
                // The loading dialog is shown before the thread starts; messages 105, 106 and 107
                // close it through showTips, and the remaining branch closes it itself.
                activity.startPlayLoadDialog("导入中...");
                new Thread() {
                    public void run() {
                        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                        // The return value selects one of three paths; only the insert path
                        // applies the operations list that updateContact filled.
                        int ret = ImportToContactModel.updateContact(activity,
                                activity.model, operations);
                        // On an update, only message 105 is sent; operations is not applied in
                        // this branch.
                        if (ret == ImportToContactModel.STATE_UPDATE) {
                            activity.handler.sendEmptyMessage(105);
                        } else if (ret == ImportToContactModel.STATE_INSERT) {
                            try {
                                // Any exception from applyBatch becomes message 106, so the
                                // loading dialog is still dismissed and a failure tip is shown.
                                activity
                                        .getContentResolver()
                                        .applyBatch(
                                                ContactsContract.AUTHORITY,
                                                operations);
                                activity.handler.sendEmptyMessage(107);
                            } catch (Exception e) {
                                e.printStackTrace();
                                activity.handler.sendEmptyMessage(106);
                            }
                        } else {
                            // For any other return value, the dismiss and the toast are posted to
                            // the handler so they run on the UI thread. Unlike showTips, this also
                            // nulls custLoadDialog, so the next startPlayLoadDialog builds a new
                            // dialog.
                            activity.handler.post(new Runnable() {
                                public void run() {
                                    if (activity.custLoadDialog != null
                                            && activity.custLoadDialog
                                                    .isShowing()) {
                                        activity.custLoadDialog.dismiss();
                                        activity.custLoadDialog = null;
                                    }
                                    Toast.makeText(
                                            activity,
                                            "通讯录中已存在该联系人",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    };
                }.start();
                break;
            case R.id.lay_add_plan:
                mIntent.putExtra("crmid", activity.crmid);
                // The target depends on the caption that setPlanText put on tv_add_plan. One
                // caption opens CreatePlanActivity with type 2 and another with type 5. Any other
                // text, including the layout's own text when setPlanText left it alone, opens
                // ChoicePlanActivity with the phone numbers and the QQ flag.
                if (activity.tv_add_plan.getText().equals("QQ定时消息")) {
                    mIntent.setClass(activity, CreatePlanActivity.class);
                    mIntent.putExtra("type", 2);
                } else if (activity.tv_add_plan.getText().equals("电话定时计划")) {
                    mIntent.setClass(activity, CreatePlanActivity.class);
                    mIntent.putExtra("type", 5);
                } else {
                    mIntent.setClass(activity, ChoicePlanActivity.class);
                    mIntent.putExtra("phoneNum", activity.phoneNum);
                    mIntent.putExtra("telNum", activity.telNum);
                    mIntent.putExtra("f_qq_friend", activity.f_qq_friend);
                }

                activity.goToActivity(mIntent);
                break;
            case R.id.lay_add_remark:
                mIntent.setClass(activity, EditRemarkActivity.class);
                mIntent.putExtra("model", activity.model);
                // Code 128 is matched in onActivityResult only together with result code 127, and
                // then only sets isHasUpdate.
                activity.startActivityForResult(mIntent, 128);
                BaseActivity.enterAnim(activity);
                break;
            case R.id.lay_delete_client:
                // Each tap rebinds btn_del on the shared dialog; setOnClickListener replaces the
                // previous listener, so repeated opens never stack delete actions.
                activity.dialog.show();
                activity.dialog.btn_del.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isFastDoubleClick()) {
                            if (activity.dialog != null
                                    && activity.dialog.isShowing()) {
                                activity.dialog.dismiss();
                            }
                            // thrDelClient makes the server call off the UI thread and posts its
                            // outcome to the handler, which handles the rest of the UI.
                            activity.startPlayLoadDialog("正在删除...");
                            new Thread(activity.thrDelClient).start();
                        }

                    }
                });
                break;
            case R.id.lay_share_relation:
                // Only crmid is passed to the sharing chooser.
                mIntent.setClass(activity, ChoiceContactActivityNew.class);
                mIntent.putExtra("crmid", activity.crmid);
                activity.goToActivity(mIntent);
                break;
            }
        }
    }
}
