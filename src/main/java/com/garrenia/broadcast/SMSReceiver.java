/*
 * Receives broadcasts and ignores every one, since onReceive has an empty body.
 */
package com.garrenia.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SMSReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
