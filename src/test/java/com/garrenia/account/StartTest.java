package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import com.garrenia.activity.AppStartActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.host.HostLoop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Program start: the launcher screen logs in with the stored account, or stays on the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AccountTestBase {

	/**
	 * An earlier session: the user logged in from the start screen. The account has no name on the server,
	 * so the app keeps no name and the next start logs in again with the stored account and password.
	 */
	int earlierSession(String account, String pwd) throws Exception {
		int uid = host.addAccount(account, pwd, "");
		logIn(account, pwd);
		settle();
		return uid;
	}

	@Test
	public void storedAccountLogsInAutomatically() throws Exception {
		int uid = earlierSession("13800000031", "secret1");
		String earlierKey = host.db.accounts.get(uid).optString("_key");
		Robolectric.buildActivity(AppStartActivity.class).setup();// the program started again from its icon
		await(MainActivity.class, 15000);
		assertEquals(uid, GarreNiaApp.getMyUID());
		assertNotEquals(earlierKey, GarreNiaApp.myKey);
		assertEquals(host.db.accounts.get(uid).optString("_key"), GarreNiaApp.myKey);
	}

	@Test
	public void storedPasswordNoLongerValidStaysOnWelcome() throws Exception {
		int uid = earlierSession("13800000032", "secret1");
		synchronized (host.db) {
			host.db.accounts.get(uid).put("_pwd", "changed");// changed elsewhere since
		}
		Object before = HostLoop.top();
		AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		HostLoop.until(app, 3000, () -> false);
		assertFalse(start.isFinishing());
		assertEquals(before, HostLoop.top());
	}
}
