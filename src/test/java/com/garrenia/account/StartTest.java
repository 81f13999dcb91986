package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.garrenia.activity.AppStartActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.host.HostLoop;
import com.garrenia.tool.GarreNiaSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Program start: the launcher screen logs in with the stored account, or stays on the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AccountTestBase {

	void storeLogin(String account, String pwd) {
		GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginName", account, app);
		GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginPwd", pwd, app);
	}

	@Test
	public void storedAccountLogsInAutomatically() throws Exception {
		int uid = host.addAccount("13800000031", "secret1", "王五");
		storeLogin("13800000031", "secret1");
		Robolectric.buildActivity(AppStartActivity.class).setup();
		await(MainActivity.class, 15000);
		assertEquals(uid, GarreNiaApp.getMyUID());
		assertEquals(host.db.accounts.get(uid).optString("_key"), GarreNiaApp.myKey);
	}

	@Test
	public void storedPasswordNoLongerValidStaysOnWelcome() throws Exception {
		host.addAccount("13800000032", "secret1", "赵六");
		storeLogin("13800000032", "changed");
		AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		HostLoop.until(app, 3000, () -> false);
		assertFalse(start.isFinishing());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
