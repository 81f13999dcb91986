/*
 * Runs on a worker thread: fetches the claim result for the shown user's uid, then sends it to the
 * activity's handler as message 101.
 */
package com.garrenia.activity;

import com.garrenia.tool.JsonAnaly;

class ClientRequestRunnable implements Runnable {
    final GetWeixinClientActivity activity;

    ClientRequestRunnable(GetWeixinClientActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        int result = JsonAnaly.getWeixinClient(activity.model.getUid());
        activity.handler.sendMessage(activity.handler.obtainMessage(101, result));
        try {
            // Leaves the result dialog up for 1.6 seconds before the screen closes on the UI
            // thread.
            Thread.sleep(1600);
            activity.handler.post(new ClientDismissRunnable(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
