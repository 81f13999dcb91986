/*
 * Wraps Tencent MTA StatService calls for start-up, activity resume and pause, and custom
 * key-value events, each run only when ToolClass.isTencentMta() returns true. startMta turns on
 * debug logging and automatic exception capture, records an onCreate event, and then starts the
 * service; a start failure is printed and otherwise ignored.
 */
package com.garrenia.tool;

import android.content.Context;

import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.Properties;

public class ToolMTA {
	public static void startMta(Context context) {
		if (ToolClass.isTencentMta()) {
			// 调试模式下Logcat强制打印
			StatConfig.setDebugEnable(true);
			StatService.trackCustomEvent(context, "onCreate", "");
			// 自动捕获异常
			StatConfig.setAutoExceptionCaught(true);
			try {
				StatService.startStatService(context, "YOUR_MTA_APP_KEY", "4.0");
			} catch (MtaSDkException e) {
				e.printStackTrace();
			}
		}
	}

	public static void mtaOnResume(Context context) {
		if (ToolClass.isTencentMta()) {
			StatService.onResume(context);
		}
	}

	public static void mtaOnPause(Context context) {
		if (ToolClass.isTencentMta()) {
			StatService.onPause(context);
		}
	}

	/**
	 * mtaid统计
	 * 
	 * @param context
	 * @param mtaID
	 * @param eventName
	 */
	public static void bandMTACustEvent(Context context, String mtaID,
			String eventName) {
		if (ToolClass.isTencentMta()) {
			Properties properties = new Properties();
			properties.setProperty("name", eventName);
			// mtaID is the event id, and eventName travels as the value of the single name
			// property.
			StatService.trackCustomKVEvent(context, mtaID, properties);
		}
	}
}
