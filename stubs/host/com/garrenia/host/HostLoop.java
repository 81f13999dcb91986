package com.garrenia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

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
 * screen that started it), pauses and stops the screen a new one covers or another app (an Intent
 * for another package) comes in front of, resumes the screen it makes the top again, and runs the
 * main looper, until a condition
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
	/** the controller of each screen launched here, which moves it through its lifecycle */
	static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<Activity, ActivityController<? extends Activity>>();
	/** the other app's Intent (SMS app, camera, gallery) while it is in front, and this app's screen it covers */
	static Intent other;
	static Activity left;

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
	 * the screen on top paused, the new one created, started and resumed with its Intent, then the
	 * covered one stopped. An Intent for another app brings that app in front (leave).
	 */
	@SuppressWarnings("unchecked")
	public static void launch(Application app) throws Exception {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			ComponentName c = intent.getComponent();
			if (c == null || !c.getPackageName().equals(app.getPackageName())) {
				leave(app, intent);
				continue;
			}
			Class<? extends Activity> cls;
			try {
				cls = (Class<? extends Activity>) Class.forName(c.getClassName());
			} catch (ClassNotFoundException e) {
				continue;
			}
			Activity caller = top;
			pause(caller);
			// the system hands the new screen its own copy of the Intent (its extras marshalled), not the caller's objects
			Parcel copy = Parcel.obtain();
			intent.writeToParcel(copy, 0);
			copy.setDataPosition(0);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, Intent.CREATOR.createFromParcel(copy)).setup();
			copy.recycle();
			top = controller.get();
			screens.put(top, controller);
			if (caller != null) {
				stop(caller);
				Object[] o = { top, caller, intent };
				for (int i = opened.size() - 1; (intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 && i >= 0; i--) {
					if (opened.get(i)[0] == caller) { // a forwarded result goes where the starter's own would, and the starter gives none
						o = opened.remove(i);
						o[0] = top;
						break;
					}
				}
				opened.add(o);
			}
		}
	}

	/**
	 * A launched screen that finished is paused and hands its result to the screen that started it for
	 * one; that screen, on top again, is restarted before and resumed after the result (the upper screens first).
	 */
	static void results() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			Object[] o = opened.get(i);
			Activity done = (Activity) o[0], caller = (Activity) o[1];
			if (!done.isFinishing()) {
				continue;
			}
			opened.remove(i);
			pause(done);
			boolean back = top == done && !caller.isFinishing();
			if (top == done) {
				top = caller;
			}
			if (back) {
				restart(caller);
			}
			answer(caller, (Intent) o[2], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			if (back) {
				resume(caller);
			}
			stop(done);
		}
	}

	/** Hands a screen the result of the Intent it started, if it started it for one. */
	static void answer(Activity caller, Intent request, int resultCode, Intent data) {
		try {
			shadowOf(caller).receiveResult(request, resultCode, data);
		} catch (RuntimeException e) {
			if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) {
				throw e; // the app's onActivityResult failed
			}
			// started without startActivityForResult: nothing to hand back
		}
	}

	/** Another app comes in front: the screen on top is paused, the app goes to the background, the screen is stopped. */
	static void leave(Application app, Intent intent) {
		if (top == null || other != null) {
			return;
		}
		other = intent;
		left = top;
		pause(left);
		foreground(app, false);
		stop(left);
	}

	/** The Intent of the other app in front (SMS app, camera, gallery), or null while this app is. */
	public static Intent otherApp() {
		return other;
	}

	/**
	 * The user comes back from the other app in front to the screen it covers: the app is in the
	 * foreground again, the screen is restarted, handed the other app's result (resultCode, data) if
	 * it asked for one, and resumed.
	 */
	public static void back(Application app, int resultCode, Intent data) throws Exception {
		launch(app); // the other app came in front, if the loop has not seen it yet
		if (other == null) {
			throw new IllegalStateException("no other app in front");
		}
		Activity screen = left;
		Intent request = other;
		other = null;
		left = null;
		foreground(app, true);
		restart(screen);
		answer(screen, request, resultCode, data);
		resume(screen);
	}

	/** The app's process in front or behind another app, as ActivityManager reports it (BaseActivity.isAppOnForeground). */
	static void foreground(Application app, boolean on) {
		List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo p : processes == null ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : processes) {
			if (p.processName.equals(app.getPackageName())) {
				p.importance = on ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
			}
		}
	}

	/** Pauses a screen launched here that is resumed. */
	static void pause(Activity a) {
		if (screens.containsKey(a) && (Boolean) ReflectionHelpers.getField(a, "mResumed")) {
			screens.get(a).pause();
		}
	}

	/** Stops a screen launched here that is not stopped. */
	static void stop(Activity a) {
		if (screens.containsKey(a) && !(Boolean) ReflectionHelpers.getField(a, "mStopped")) {
			screens.get(a).stop();
		}
	}

	/** Restarts and starts a stopped screen launched here. */
	static void restart(Activity a) {
		if (screens.containsKey(a) && (Boolean) ReflectionHelpers.getField(a, "mStopped")) {
			screens.get(a).restart();
		}
	}

	/** Resumes a screen launched here that is not resumed. */
	static void resume(Activity a) {
		if (screens.containsKey(a) && !(Boolean) ReflectionHelpers.getField(a, "mResumed")) {
			screens.get(a).resume();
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
		screens.clear();
		top = null;
		other = null;
		left = null;
	}
}
