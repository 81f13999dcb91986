/*
 * Finishes a group create after the server replies: the background step saves the group locally,
 * and the main-thread step opens its chat. With no stored node, it builds a new ConcilNode from
 * the id, title, member count and creation time, stores the members as JSON and inserts it. With a
 * node, it only adds the members. onPostExecute reloads the node by id, refreshes the contact log,
 * starts ChatActivity with the normalized title and then finishes the calling activity and
 * ChoiceContactActivity.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入讨论框
 *
 */
class UpdateGroupAnsy extends AsyncTask<Void, Void, Void> {
    String title;
    List list;
    int createTime;
    ConcilNode concilNode;
    Context context;
    int groupUid;

    public UpdateGroupAnsy(List list, String title, int time,
                           ConcilNode node, Context context, int uid) {
        super();
        this.title = title;
        this.list = list;
        this.createTime = time;
        this.concilNode = node;
        this.context = context;
        this.groupUid = uid;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // With a null or empty list nothing is saved, and a null concilNode stays null, so
        // onPostExecute opens no chat.
        if (this.list != null && this.list.size() > 0) {
            if (concilNode == null) {
                concilNode = new ConcilNode(groupUid,
                        title, list.size(), 1, 0, (byte) 2);
                concilNode.setMemberJson(ConcilNode
                        .concilMemberListToJson((ArrayList) list));
                concilNode.setTime(createTime);
                // Stores through the activity's static instance rather than the context field.
                ConcilNode.insertUpdate(AddDiscussGroupActivity.instance,
                        concilNode);
            } else {
                concilNode.addConcilMemberList(context,
                        (ArrayList) list);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The reload uses the saved node's type, and it is skipped when no node exists.
        ConcilNode concilNode = this.concilNode == null ? null : ConcilNode.getModelByID(
                context, groupUid, this.concilNode.getType());
        // 页面更新ContactLog信息
        ContactLogModel contactLogModel = ContactLogModel.getContactLogModelByUID(
                GarreNiaApp.instance.getApplicationContext(),
                groupUid);
        if (contactLogModel != null
                && ControlBase.getViewContactLog() != null
                && ControlBase.getViewContactLog().adapter != null
                && ControlBase.getViewContactLog().adapter.list != null
                && ControlBase.getViewContactLog().adapter.list.size() > 0) {
            ControlBase.getViewContactLog().addAdapterItem(
                    contactLogModel, false);
        }
        if (concilNode != null) {
            Intent intent = new Intent();
            com.garrenia.model.ContactInfo contactInfo = new ContactInfo(
                    groupUid, 0, concilNode.getName());
            String title = concilNode.getName();
            // Same prefix rewrite as in MyHandler. For example, "[4人]A,B,C" with a stored count of
            // 4 keeps its text, while a bare "A,B" becomes "[4人]A,B".
            if (title.contains("]") && (!(title == null))
                    && (!("".equals(title)))
                    && title.startsWith("[")) {
                Log.i("info", title.substring(title.indexOf("]") + 1));
                contactInfo.setUname(String.format("[%s人]%s", String.valueOf(concilNode.getCounts()),
                        title.substring(title.indexOf("]") + 1)));
            } else {
                contactInfo.setUname(String.format("[%s人]%s", String.valueOf(concilNode.getCounts()), title));
            }
            intent.putExtra("uInfo", contactInfo);
            intent.putExtra("flag",
                    6);
            intent.setClass(context,
                    ChatActivity.class);
            context.startActivity(intent);
            BaseActivity.enterAnim(context);
            // Clears the unread marker for this group's id, using the same flag 6 passed to
            // ChatActivity.
            LayViewContactLog.setClearUnReadItem(contactInfo.getUid(), 6);
            ((Activity) context).finish();
            if (ChoiceContactActivity.instance != null) {
                ChoiceContactActivity.instance.closeActivity();
            }
        }

    }
}
