/*
 * Delayed task from the edit screen that focuses the name input and opens the soft keyboard for
 * it.
 */
package com.garrenia.activity;

import com.garrenia.tool.ToolClass;

class FocusNameRunnable implements Runnable {
    final EditContactInfoActivity activity;

    FocusNameRunnable(EditContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.et_name.requestFocus();
        ToolClass.showInputMethodForQuery(activity, activity.et_name);
    }
}
