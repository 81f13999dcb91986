package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.dialog.DialogSingleButton;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.service.CommunicationService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Shared steps of the account tests: the stand-in server, a user's taps, and the screens opened. */
public abstract class AccountTestBase {

	Application app;
	HostServer host;
	final List<MainActivity> mains = new ArrayList<MainActivity>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		host = HostServer.shared();
		host.reset();
		HostLoop.reset();
		host.pointApp(app);
		// each test is a fresh run of the program: no overlay left up, not in the logged-off state
		DialogSingleButton.view = null;
		CommunicationService.isOnKickoff = false;
	}

	/** Lets the loaders of the main screens opened finish, so none reports into the next test. */
	@After
	public void tearDown() throws Exception {
		settle();
	}

	/** Runs the app until the main screens' loaders (MainActivity.pool) have been idle for a moment, as a user waits for the lists. */
	void settle() throws Exception {
		final long[] idleSince = { 0 };
		HostLoop.until(app, 20000, () -> {
			for (MainActivity main : mains) {
				ThreadPoolExecutor pool = (ThreadPoolExecutor) main.pool;
				if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
					idleSince[0] = 0;
					return false;
				}
			}
			if (idleSince[0] == 0) {
				idleSince[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - idleSince[0] > 500;
		});
	}

	/** Taps a view the user sees (User.tap). */
	static void tap(View v) throws InterruptedException {
		User.tap(v);
	}

	static void type(Activity a, int id, String text) {
		User.type(a, id, text);
	}

	/** Waits (running the app, which launches the screens started) until a new screen of class cls is on top (User.await). */
	<T extends Activity> T await(final Class<T> cls, long ms) throws Exception {
		T screen = User.await(cls, ms);
		if (screen instanceof MainActivity) {
			mains.add((MainActivity) screen);
		}
		return screen;
	}

	/** The text of the one-button message on screen, or null. */
	static String dialogText() {
		return DialogSingleButton.view == null ? null : ((TextView) DialogSingleButton.view.findViewById(R.id.txtMSG)).getText().toString();
	}

	LoginActivity openLogin() throws Exception {
		return User.openLogin();
	}

	static void typeLogin(LoginActivity login, String account, String pwd) throws InterruptedException {
		User.typeLogin(login, account, pwd);
	}

	/** Logs in from the start screen as a user does and opens the main screen. */
	MainActivity logIn(String account, String pwd) throws Exception {
		MainActivity main = User.logIn(account, pwd);
		mains.add(main);
		return main;
	}

	/** Switches the main screen to its settings tab and taps one of its rows. */
	static void tapSetRow(MainActivity main, int row) throws InterruptedException {
		tap(main.findViewById(R.id.radSet));
		tap(main.viewSet.findViewById(row));
	}
}
