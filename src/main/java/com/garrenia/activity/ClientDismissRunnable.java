/*
 * Posted to the UI handler after a claim request: closes the result dialog if it is still showing,
 * then finishes the activity with its exit animation.
 */
package com.garrenia.activity;

class ClientDismissRunnable implements Runnable {
    final ClientRequestRunnable request;

    ClientDismissRunnable(ClientRequestRunnable theRequest) {
        this.request=theRequest;
    }

    @Override
    public void run() {
        if(request.activity.dialog!=null&&request.activity.dialog.isShowing()){
            request.activity.dialog.dismiss();
        }
        request.activity.finish();
        BaseActivity.exitAnim(request.activity);
    }
}
