package com.garrenia.start;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrenia.activity.AppStartActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program as the host would: the stand-in server on 127.0.0.1, the app's settings
 * pointed at it, then GarreNiaApp and the launcher AppStartActivity through Robolectric, printing
 * the texts the screen shows. Run it with the README's start command (not part of the test suite:
 * its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostServer.shared().pointApp(app);
		Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		HostLoop.until(app, 2000, () -> false);
		System.out.println("== " + start.getClass().getSimpleName() + " ==");
		print(start.getWindow().getDecorView());
	}

	static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
