// Stand-in for the XG push SDK's XGPushManager, which no registry serves. No push server is
// reached: registerPush answers its callback with a device token, and a message a run delivers
// with deliverTextMessage reaches the app's XGPushBaseReceiver subclasses (the receivers the
// manifest declares) through their onTextMessage, as a pushed pass-through message would.
//
// Setting (a plain static field a run or test sets; it starts from the System property named):
//   registerToken  stubs.xg.token  the device token registration gives. None given: one made up
//                                  once per process.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
	public static String registerToken = System.getProperty("stubs.xg.token");

	/** Answers on the main thread with the token, which XGPushConfig.getToken gives from then on. */
	public static void registerPush(Context context, final XGIOperateCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				synchronized (XGPushManager.class) {
					if (registerToken == null || registerToken.length() == 0) {
						registerToken = UUID.randomUUID().toString().replace("-", "");
					}
					XGPushConfig.token = registerToken;
				}
				if (callback != null) {
					callback.onSuccess(XGPushConfig.token, 0);
				}
			}
		});
	}

	/**
	 * Delivers a pass-through message to every receiver of the app that extends
	 * XGPushBaseReceiver, on the calling thread, as the system runs a broadcast receiver. Returns
	 * how many receivers got it.
	 */
	public static int deliverTextMessage(Context context, String title, String content, String customContent) {
		Intent intent = new Intent(XGPushBaseReceiver.ACTION_TEXT_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(XGPushBaseReceiver.EXTRA_TITLE, title);
		intent.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content);
		intent.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
		int count = 0;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_RECEIVERS);
			if (info.receivers == null) {
				return 0;
			}
			for (ActivityInfo receiver : info.receivers) {
				Class<?> cls;
				try {
					cls = Class.forName(receiver.name, true, context.getClassLoader());
				} catch (ClassNotFoundException e) {
					continue;
				}
				if (XGPushBaseReceiver.class.isAssignableFrom(cls)) {
					((XGPushBaseReceiver) cls.newInstance()).onReceive(context, intent);
					count++;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return count;
	}
}
