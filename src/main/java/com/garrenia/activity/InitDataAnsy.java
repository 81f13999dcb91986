/*
 * Loads an existing group's members in the background, storing them in the adapter's hasMaps and
 * putting the activity into add mode by setting groupUid. The adapter is then refreshed on the
 * main thread, so already-added members show as such.
 */
package com.garrenia.activity;

import android.os.AsyncTask;

import com.garrenia.model.ConcilNode;
import com.garrenia.model.GarreNiaUserNode;

import java.util.HashMap;

/**
 * 加载讨论组已有成员
 *
 */
class InitDataAnsy extends AsyncTask<Void, Void, Void> {
    final AddDiscussGroupActivity activity;
    ConcilNode con;

    public InitDataAnsy(AddDiscussGroupActivity activity, ConcilNode con) {
        super();
        this.activity = activity;
        this.con = con;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        activity.groupUid = con.getId();
        if (activity.expandAdapter != null) {
            activity.expandAdapter.hasMaps = (HashMap<Integer, GarreNiaUserNode>) con.parseConcilMeMberMap(AddDiscussGroupActivity.instance);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (activity.expandAdapter != null) {
            activity.expandAdapter.notifyDataSetChanged();
        }
    }
}
