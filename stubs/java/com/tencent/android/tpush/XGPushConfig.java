// Stand-in for the XG push SDK's XGPushConfig, which no registry serves: gives the device token
// that XGPushManager.registerPush obtained (null before a registration).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	static volatile String token;

	/** The stand-in keeps no debug log. */
	public static void enableDebug(Context context, boolean debug) {
	}

	public static String getToken(Context context) {
		return token;
	}
}
