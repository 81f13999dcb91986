/*
 * Loads staff and friends on a background thread and appends them to the adapter's child data in
 * that order, matching the group labels. It then posts the same list object to the handler with
 * what 14, and the list is bound on the main thread.
 */
package com.garrenia.activity;

import android.os.Message;

import com.garrenia.adapter.ExDiscussAndGroupAdapter;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;

final class QueryThread extends Thread {
    final AddDiscussGroupActivity activity;

    QueryThread(AddDiscussGroupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // onCreate calls setupView before starting this thread, so the adapter normally exists
        // already; this fallback builds one with the same labels.
        if (activity.expandAdapter == null) {
            String[] contract = {"我的公司", "我的好友",};
            activity.expandAdapter = new ExDiscussAndGroupAdapter(activity,
                    contract, null, null);
        }
        activity.expandAdapter.mListData.add(EcUserLiteNode.getStaffToGarreniaNode(activity));
        activity.expandAdapter.mListData.add(GarreNiaUserNode.getAllContacts(
                activity,
                GarreNiaUserLiteDBHelper.str_queryEcFriendList()));
        Message message = Message.obtain();
        message.obj = activity.expandAdapter.mListData;
        message.what = 14;
        activity.handler.sendMessage(message);
    }
}
