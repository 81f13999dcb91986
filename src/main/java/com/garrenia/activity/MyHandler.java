/*
 * Runs result handling on the activity's main looper and holds the activity only weakly, so a
 * pending message does not keep a finished screen alive. what 14 fills the contact tree, 24
 * updates the PC online state and 61 handles the create-or-add reply. The reply list carries a
 * status (0 means success), the returned group id and, on create, a creation time. In add mode a
 * matching reply saves the members, opens the chat, refreshes other screens and finishes. In
 * create mode it stores the new id and hands off to UpdateGroupAnsy.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ControlBase;
import com.garrenia.model.CommucationModel;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class MyHandler extends Handler {
    WeakReference mActivity;

    public MyHandler(AddDiscussGroupActivity activity) {
        super(activity.getMainLooper());
        mActivity = new WeakReference(activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        AddDiscussGroupActivity activity = (AddDiscussGroupActivity) mActivity.get();
        // The activity has been collected, so the message is dropped.
        if (activity == null) {
            return;
        }
        if (msg.what == 14
                && msg.obj instanceof ArrayList<?>) {
            if (activity.expandAdapter != null) {
                activity.expandAdapter.reNewList((List) msg.obj);
            }
        } else if (msg.what == 24
                && msg.obj instanceof CommucationModel.CommuFriendStatus) {
            CommucationModel.CommuFriendStatus friendStatus = (CommucationModel.CommuFriendStatus) msg.obj;
            activity.modelPcOnLine(friendStatus.isPcOnLine(GarreNiaApp.getMyUID()));

        }
        // 创建或者添加讨论组之后的回调
        else if (msg.what == 61
                && msg.obj instanceof ArrayList<?>) {
            if (activity.custLoadDialog != null) {
                activity.custLoadDialog.dismiss();
            }
            ArrayList list = (ArrayList) msg.obj;
            if ((Integer) list.get(0) == 0) {
                int returnId = (Integer) list.get(1);
                if (activity.groupUid > 0) {
                    // In add mode, a reply whose id differs from this group does nothing beyond
                    // dismissing the dialog.
                    if (activity.groupUid == returnId) {
                        activity.concilNode.addConcilMemberList(activity.getApplicationContext(), (ArrayList) activity.members);
                        // The node is reloaded by id after the members are added, and its name and
                        // count are used for the chat title.
                        ConcilNode concilNode = ConcilNode.getModelByID(
                                activity.getApplicationContext(),
                                activity.groupUid, activity.concilNode.getType());
                        if (concilNode != null) {
                            Intent intent = new Intent();
                            com.garrenia.model.ContactInfo contactInfo = new ContactInfo(
                                    activity.groupUid, 0, concilNode.getName());
                            String title = concilNode.getName();
                            // The bracketed prefix is replaced with the reloaded count. For
                            // example, "[3人]Team" with a count of 5 becomes "[5人]Team", and a name
                            // without the prefix just gains one.
                            if (title.contains("]") && (!(title == null))
                                    && (!("".equals(title)))
                                    && title.startsWith("[")) {
                                Log.i("info", title.substring(title.indexOf("]") + 1));
                                contactInfo.setUname(String.format("[%s人]%s", String.valueOf(concilNode.getCounts()),
                                        title.substring(title.indexOf("]") + 1)));
                            } else {
                                contactInfo.setUname(String.format("[%s人]%s", String.valueOf(concilNode.getCounts()), title));
                            }
                            intent.putExtra(
                                    "uInfo",
                                    contactInfo);
                            intent.putExtra("flag",
                                    6);
                            intent.setClass(activity.getApplicationContext(),
                                    ChatActivity.class);
                            activity.startActivity(intent);
                            BaseActivity.enterAnim(activity);
                        }
                        // 页面更新ContactLog信息
                        ContactLogModel contactLogModel = ContactLogModel.getContactLogModelByUID(
                                GarreNiaApp.instance.getApplicationContext(),
                                activity.groupUid);
                        // The contact log is touched only when its list already holds items.
                        if (contactLogModel != null
                                && ControlBase.getViewContactLog() != null
                                && ControlBase.getViewContactLog().adapter != null
                                && ControlBase.getViewContactLog().adapter.list != null
                                && ControlBase.getViewContactLog().adapter.list.size() > 0) {
                            ControlBase.getViewContactLog().addAdapterItem(
                                    contactLogModel, false);
                        }
                        if (concilNode != null && EcDiscussActivity.instance != null
                                && EcDiscussActivity.instance.viewDiscuss.get_clientAdapter() != null
                                && EcDiscussActivity.instance.viewDiscuss.get_clientAdapter().list != null
                                && EcDiscussActivity.instance.viewDiscuss.get_clientAdapter().list.size() > 0) {
                            EcDiscussActivity.instance.viewDiscuss.updateUI();
                        }
                        // Info and member screens for the group are finished if they are open,
                        // along with this screen below.
                        if (DisTalkInfoActivity.disTalkInfoActivity != null) {
                            DisTalkInfoActivity.disTalkInfoActivity.finish();
                        }
                        if (GroupMembersActivity.instance != null) {
                            GroupMembersActivity.instance.finish();
                        }
                        activity.finish();
                    }
                } else {
                    // Create mode adopts the server's id. list.get(2) is passed on as the creation
                    // time together with the stored title and member rows.
                    activity.groupUid = returnId;
                    AddDiscussGroupActivity.updateGroupAnsy(activity.members,
                            activity.stringBuilder.toString(),
                            (Integer) list.get(2), activity.concilNode, activity,
                            activity.groupUid);
                }
            } else {
                // The failure message depends on whether the request was an add or a create.
                if (activity.groupUid > 0) {
                    Toast.makeText(activity, "添加成员失败!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "创建讨论组失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
