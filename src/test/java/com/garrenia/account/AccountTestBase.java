package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrenia.activity.AppStartActivity;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.dialog.DialogSingleButton;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the account tests: the stand-in server, a user's taps, and the screens opened. */
public abstract class AccountTestBase {

	Application app;
	HostServer host;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		host = HostServer.shared();
		host.reset();
		HostLoop.reset();
		host.pointApp(app);
		DialogSingleButton.view = null;
	}

	/** Taps as a user would: CommonUtils.isFastDoubleClick drops a tap within 0.5 s of the last one. */
	static void tap(View v) throws InterruptedException {
		Thread.sleep(600);
		v.performClick();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits (running the app) until a screen of class cls is started, and opens it as the system would. */
	<T extends Activity> T await(final Class<T> cls, long ms) throws Exception {
		final Intent[] next = new Intent[1];
		assertTrue("no " + cls.getSimpleName(), HostLoop.until(app, ms, () -> {
			Intent i;
			while ((i = shadowOf(app).getNextStartedActivity()) != null) {
				if (cls.getName().equals(i.getComponent().getClassName())) {
					next[0] = i;
					return true;
				}
			}
			return false;
		}));
		return Robolectric.buildActivity(cls, next[0]).setup().get();
	}

	/** The text of the one-button message on screen, or null. */
	static String dialogText() {
		return DialogSingleButton.view == null ? null : ((TextView) DialogSingleButton.view.findViewById(R.id.txtMSG)).getText().toString();
	}

	LoginActivity openLogin() throws Exception {
		AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		tap(start.findViewById(R.id.welcome_login_button));
		return await(LoginActivity.class, 1000);
	}

	static void typeLogin(LoginActivity login, String account, String pwd) throws InterruptedException {
		type(login, R.id.account_input, account);
		type(login, R.id.password_input, pwd);
		tap(login.findViewById(R.id.login));
	}

	/** Logs in from the start screen as a user does and opens the main screen. */
	MainActivity logIn(String account, String pwd) throws Exception {
		typeLogin(openLogin(), account, pwd);
		return await(MainActivity.class, 15000);
	}

	/** Switches the main screen to its settings tab and taps one of its rows. */
	static void tapSetRow(MainActivity main, int row) throws InterruptedException {
		main.findViewById(R.id.radSet).performClick();
		tap(main.viewSet.findViewById(row));
	}
}
