// Stand-in for the MTA statistics SDK's StatConfig, which no registry serves: analytics are not
// collected here, so the settings are taken and change nothing.
package com.tencent.stat;

public class StatConfig {
	public static void setDebugEnable(boolean enable) {
	}

	public static void setAutoExceptionCaught(boolean caught) {
	}
}
