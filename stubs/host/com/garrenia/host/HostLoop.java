package com.garrenia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Stand-in for the device's own run loop under Robolectric, used by the start runner and tests:
 * Robolectric records Context.startService calls without running the service, so this hands each
 * recorded Intent to its service (created once, as the system would) and runs the main looper,
 * until a condition holds or time runs out. The app's services are started by action (the service
 * class name, as Communication.sendService does). Test host only, never shipped.
 */
public class HostLoop {

	static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	static int startId;

	/** Runs the main looper and the started services until cond is true; false on timeout. */
	public static boolean until(Application app, long timeoutMs, Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			pump(app);
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(10);
		}
	}

	/** Delivers every Intent started so far to onStartCommand of its service, on this (main) thread. */
	@SuppressWarnings("unchecked")
	public static void pump(Application app) throws Exception {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ComponentName c = intent.getComponent();
			String name = c != null ? c.getClassName() : null;
			if (name == null) {
				// by action, as the system resolves it: a service no manifest declares gets nothing
				ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
				if (info == null) {
					continue;
				}
				name = info.serviceInfo.name;
			}
			ServiceController<? extends Service> controller = services.get(name);
			if (controller == null || controller.get() == null) {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
				controller = Robolectric.buildService(cls, intent).create();
				services.put(name, controller);
			}
			controller.withIntent(intent).startCommand(0, ++startId);
		}
	}

	/** Forgets the services made so far (call between tests). */
	public static void reset() {
		services.clear();
	}
}
