/*
 * Copies values from push-related broadcasts into SharedPreferences, choosing the value type and
 * whether to store by the intent action.
 */
package com.garrenia.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.GarreNiaSharedPreferences;

/**
 * Most actions store their extra under a preference key named like the action. The
 * GARRENIA_BROADCAST action stores under sp_push_broadcast instead. XgPushMessageReceiver writes
 * these same keys directly.
 */
public class EcBroadcastReceiver extends BroadcastReceiver {

	// 接收推送相关的广播，并将其内容保存到SharedPreferences
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// The value arrives as a String extra and is stored as a long, for example "1700" is
		// stored as 1700L. It is written through the application context rather than the
		// receiver's context.
		if (ConfigInfo.GARRENIA_BROADCAST.equals(action)) {
			String message = intent
					.getStringExtra("sp_push_broadcast");
			if (message != null) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToLong(
						"sp_push_broadcast",
						Long.valueOf(message), GarreNiaApp.instance
								.getApplicationContext());
			}
			// Logs even when the extra is absent and nothing was stored.
			Log.i("info", "广播发过来的消息-->" + message);
		} else if (ConfigInfo.GARRENIA_WXPRT.equals(action)) {
			// getIntExtra returns 0 when the extra is absent, so 0 means "nothing to store", and a
			// sent value of 0 is never written.
			int rptValue = intent.getIntExtra(ConfigInfo.GARRENIA_WXPRT, 0);
			if (rptValue != 0) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
						ConfigInfo.GARRENIA_WXPRT, rptValue, context);
			}
		} else if ("plan_push_msg_type".equals(action)) {
			int planType = intent.getIntExtra(
					"plan_push_msg_type", 0);
			if (planType != 0) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
						"plan_push_msg_type", planType,
						context);
			}
		} else if ("push_msg".equals(action)) {
			String planType = intent
					.getStringExtra("push_msg");
			// Only a missing extra is skipped; an empty string is still stored.
			if (planType != null) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToString(
						"push_msg", planType, context);
			}
		} else if ("chat_push_msg".equals(action)) {
			String planType = intent
					.getStringExtra("chat_push_msg");
			if (planType != null) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToString(
						"chat_push_msg", planType,
						context);
			}
		}
	}
}
