package com.garrenia.start;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garrenia.activity.AppStartActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program as the host would: the stand-in server on 127.0.0.1, the app's settings
 * pointed at it, then GarreNiaApp and the launcher AppStartActivity through Robolectric, printing
 * the texts the screen shows. With -Dstart.account=... -Dstart.password=... it adds that account to
 * the stand-in server and signs in as a user would: taps 登录, types both fields, taps login, and
 * prints each screen it reaches. Run it with the README's start command (not part of the test
 * suite: its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostServer.shared().pointApp(app);
		Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		HostLoop.until(app, 2000, () -> false);
		show(start);
		String account = System.getProperty("start.account");
		String password = System.getProperty("start.password");
		if (account == null || password == null) {
			return;
		}
		HostServer.shared().addAccount(account, password, account);
		Thread.sleep(600); // CommonUtils.isFastDoubleClick drops a second tap within 0.5 s
		start.findViewById(R.id.welcome_login_button).performClick();
		HostLoop.until(app, 5000, () -> HostLoop.top() != null);
		Activity login = HostLoop.top();
		show(login);
		((EditText) login.findViewById(R.id.account_input)).setText(account);
		((EditText) login.findViewById(R.id.password_input)).setText(password);
		Thread.sleep(600);
		login.findViewById(R.id.login).performClick();
		HostLoop.until(app, 15000, () -> HostLoop.top() != login);
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
		}
		show(HostLoop.top());
	}

	static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		print(screen.getWindow().getDecorView());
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
