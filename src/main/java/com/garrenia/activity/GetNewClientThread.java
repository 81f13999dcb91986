/*
 * Loads new clients off the main thread and posts GetNewClientRunnable through the app handler, so
 * the activity's members and views are only touched on the main thread.
 */
package com.garrenia.activity;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.TimeDateFunction;

import java.util.LinkedHashMap;

class GetNewClientThread implements Runnable {
    LinkedHashMap map;
    private int type;
    private int beginIndex;
    final SendSmsActivity activity;
    private int maxCount;

    public GetNewClientThread(SendSmsActivity activity, int type, int beginIndex, int maxCount) {
        this.activity = activity;
        this.type = type;
        this.beginIndex = beginIndex;
        this.maxCount = maxCount;
    }

    @Override
    public void run() {
        String strTime = TimeDateFunction.toDate(TimeDateFunction.getDataTimeInMillis());
        // The date string from TimeDateFunction filters by creation time; from onCreate, type is
        // 3, maxCount 50 and beginIndex 0. map is written before the post because the runnable
        // reads it.
        map = GarreNiaUserNode.getClientByCreateTimeString(strTime, type, maxCount, beginIndex);
        GarreNiaApp.instance.handler.post(new GetNewClientRunnable(this));
    }
}
