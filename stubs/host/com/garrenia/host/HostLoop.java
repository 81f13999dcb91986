package com.garrenia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Stand-in for the device's own run loop under Robolectric, used by the start runner and tests:
 * Robolectric records Context.startService and startActivity calls without running anything, so
 * this hands each recorded service Intent to its service (created once, as the system would),
 * launches each activity of the app that was started (a finished one hands its result back to the
 * screen that started it), and runs the main looper, until a condition
 * holds or time runs out. The app's services are started by action (the service
 * class name, as Communication.sendService does). Test host only, never shipped.
 */
public class HostLoop {

	static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	static int startId;
	/** the activity launched last (the one on top) */
	static Activity top;
	/** each screen launched here, the screen on top that started it and its Intent */
	static final List<Object[]> opened = new ArrayList<Object[]>();

	/** Runs the main looper and the started services until cond is true; false on timeout. */
	public static boolean until(Application app, long timeoutMs, Callable<Boolean> cond) throws Exception {
		// twice the time asked: four test JVMs share a CI machine of two cores, so the app runs slower there
		long end = System.currentTimeMillis() + 2 * timeoutMs;
		long last = System.currentTimeMillis();
		while (true) {
			launch(app);
			pump(app);
			results();
			// the device's clock runs while the app does: what the app posted with a delay falls due as the time passes
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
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
			String name = c != null ? c.getClassName() : intent.getAction();
			ResolveInfo info = c != null ? null : app.getPackageManager().resolveService(intent, 0);
			if (info != null && info.serviceInfo != null) {
				name = info.serviceInfo.name;
			}
			Class<? extends Service> cls;
			try {
				cls = (Class<? extends Service>) Class.forName(name);
			} catch (ClassNotFoundException e) {
				continue; // no such service in the app: the system starts nothing
			}
			ServiceController<? extends Service> controller = services.get(name);
			if (controller == null || controller.get() == null) {
				controller = Robolectric.buildService(cls, intent).create();
				services.put(name, controller);
			}
			controller.withIntent(intent).startCommand(0, ++startId);
			launch(app); // activities it started come up before the next service request
		}
	}

	/**
	 * Starts every activity of this app that was asked for (startActivity), as the system would:
	 * created, started and resumed with its Intent. Intents for other apps are left alone.
	 */
	@SuppressWarnings("unchecked")
	public static void launch(Application app) throws Exception {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			ComponentName c = intent.getComponent();
			if (c == null || !c.getPackageName().equals(app.getPackageName())) {
				continue;
			}
			Class<? extends Activity> cls;
			try {
				cls = (Class<? extends Activity>) Class.forName(c.getClassName());
			} catch (ClassNotFoundException e) {
				continue;
			}
			Activity caller = top;
			top = Robolectric.buildActivity(cls, intent).setup().get();
			if (caller != null) {
				opened.add(new Object[] { top, caller, intent });
			}
		}
	}

	/** A launched screen that finished hands its result to the screen that started it for one, which is on top again (the upper screens first). */
	static void results() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			Object[] o = opened.get(i);
			Activity done = (Activity) o[0], caller = (Activity) o[1];
			if (!done.isFinishing()) {
				continue;
			}
			opened.remove(i);
			if (top == done) {
				top = caller;
			}
			try {
				shadowOf(caller).receiveResult((Intent) o[2], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			} catch (RuntimeException e) {
				if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) {
					throw e; // the app's onActivityResult failed
				}
				// started without startActivityForResult: nothing to hand back
			}
		}
	}

	/** The activity launched last, or null. */
	public static Activity top() {
		return top;
	}

	/** Forgets the services and activities made so far (call between tests). */
	public static void reset() {
		services.clear();
		opened.clear();
		top = null;
	}
}
