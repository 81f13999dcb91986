// Stand-in for the MTA statistics SDK's StatService, which no registry serves: analytics are not
// collected here, so every call records nothing, sends nothing and never fails.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {
	public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void trackCustomEvent(Context context, String eventId, String... args) {
	}

	public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
	}
}
