/*
 * Calls activity.renewVisitor with the visitor id, client id and name on AsyncTask's worker
 * thread. Then, on the UI thread, it refreshes the one list that the integer result names.
 */
package com.garrenia.activity;

import android.os.AsyncTask;

import com.garrenia.control.ControlBase;

class ChatActivity$ReNewVisitor extends AsyncTask<Void, Void, Integer> {
    final ChatActivity activity;
    String vid;
    int clientId;
    String name;
    public ChatActivity$ReNewVisitor(ChatActivity activity, String vid, int clientId, String name) {
        super();
        this.activity = activity;
        this.vid = vid;
        this.clientId = clientId;
        this.name = name;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Only this call runs off the UI thread; every view is touched in onPostExecute.
        int state = activity.renewVisitor(vid, clientId, name);
        return state;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Result 1 refreshes the conversation list, 2 the browse list and 3 the offline list; any
        // other value refreshes nothing. Each view is checked for null before its adapter is used.
        if (result == 1) {
            if (ControlBase.getViewConversation() != null) {
                ControlBase.getViewConversation().conAdatper
                        .notifyDataSetChanged();
            }
        } else if(result == 2) {
            if (ControlBase.getViewBrowse() != null) {
                ControlBase.getViewBrowse().adapter.notifyDataSetChanged();
            }
        } else if (result == 3){
            if (ControlBase.getViewOffline() != null) {
                ControlBase.getViewOffline().adapter.notifyDataSetChanged();
            }
        }
    }

}
