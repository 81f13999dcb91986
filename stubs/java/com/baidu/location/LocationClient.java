// Stand-in for the Baidu location SDK's LocationClient, which no registry serves. The device's
// position is what a run sets: start() reports it once to every registered listener, on the main
// thread, unless stop() comes first; with no position set no fix is found and nothing is reported.
//
// Setting (a plain static field a run or test sets):
//   position  the device's position, e.g. new BDLocation(30.54, 114.36, "湖北省武汉市洪山区...").
//             Its address reaches the listener only when the option asked for one
//             (setIsNeedAddress(true)). Default: none.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static volatile BDLocation position;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void setLocOption(LocationClientOption option) {
		this.option = option != null ? option : new LocationClientOption();
	}

	public synchronized void start() {
		started = true;
		final BDLocation fix = position;
		if (fix == null) {
			return;
		}
		final BDLocation report = new BDLocation(fix.getLatitude(), fix.getLongitude(),
				option.isNeedAddress ? fix.getAddrStr() : null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				List<BDLocationListener> targets;
				synchronized (LocationClient.this) {
					if (!started) {
						return;
					}
					targets = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener listener : targets) {
					listener.onReceiveLocation(report);
				}
			}
		});
	}

	public synchronized void stop() {
		started = false;
	}
}
