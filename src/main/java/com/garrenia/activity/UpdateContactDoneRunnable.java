/*
 * Posted through the app handler once the local update ends. It dismisses and clears the saving
 * dialog, returns the updated contact under "model" with RESULT_OK, toasts the server message and
 * closes the screen.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

class UpdateContactDoneRunnable implements Runnable {
    final UpdateContactThread owner;

    UpdateContactDoneRunnable(UpdateContactThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.dialog != null && owner.activity.dialog.isShowing()) {
            owner.activity.dialog.dismiss();
            owner.activity.dialog = null;
        }
        Intent intent = new Intent();
        intent.putExtra("model", owner.updateInfo);
        owner.activity.setResult(Activity.RESULT_OK, intent);
        Toast.makeText(owner.activity, owner.msg, Toast.LENGTH_SHORT).show();
        owner.activity.finish();
        BaseActivity.exitAnim(owner.activity);
    }
}
