package com.garrenia.control;

import android.util.Log;

import com.garrenia.model.ContactLogModel;

import java.util.LinkedHashMap;

class LayViewContactLog$ThrRefreshData implements Runnable {
    final LayViewContactLog owner;
    private int begin;

    public LayViewContactLog$ThrRefreshData(LayViewContactLog contactLog, int begin) {
        this.owner = contactLog;
        this.begin = begin;
    }

    /**
     * Loads one page of 15 rows from offset begin; the size must match the full-page check in the
     * posted task.
     */
    public void run() {
        Log.i("begin", new StringBuilder(String.valueOf(this.begin)).toString());
        LinkedHashMap linkedHashMap = ContactLogModel.getLinkedHashMap_2(this.owner.mContext, this.begin, 15);
        // Adapter updates are posted to the owner's handler instead of running here.
        this.owner.handler.post(new LayViewContactLog$ThrRefreshData$1(this, linkedHashMap));
    }
}
