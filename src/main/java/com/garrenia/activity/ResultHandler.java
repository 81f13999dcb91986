/*
 * On message 14 carrying an ArrayList, swaps in the data QueryThread loaded; the loading dialog is
 * dismissed for any message.
 */
package com.garrenia.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class ResultHandler extends Handler {

	final AddFileContactActivity activity;

	ResultHandler(final AddFileContactActivity activity) {

		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 14) {
			if (msg.obj instanceof ArrayList) {
				if (activity.expandAdapter != null) {
					activity.expandAdapter
							.reNewList((List) msg.obj);
				}
			}
		}
		activity.dialog.dismiss();
	}
}
