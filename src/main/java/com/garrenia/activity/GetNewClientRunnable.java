/*
 * Runs on the main thread after GetNewClientThread has loaded clients, merging them into the
 * activity's members and redrawing the recipient grid.
 */
package com.garrenia.activity;

import com.garrenia.model.GarreNiaUserNode;

import java.util.Map;

class GetNewClientRunnable implements Runnable {
    final GetNewClientThread thread;

    GetNewClientRunnable(GetNewClientThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        // Returns without merging when the load gave nothing or members is null.
        if (thread.map == null || thread.map.size() <= 0 || thread.activity.members == null)
            return;

        for (Object o : thread.map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            GarreNiaUserNode userLiteModel = (GarreNiaUserNode) entry.getValue();
            // Existing keys are kept, so an already chosen member is not replaced, and uid 0 is
            // skipped.
            if (!thread.activity.members.containsKey(String.valueOf(userLiteModel.getUid())) &&
                    userLiteModel.getUid() != 0) {
                thread.activity.members.put(String.valueOf(userLiteModel.getUid()), userLiteModel);
            }
        }
        thread.activity.setMembersAddView();
    }
}
