package com.garrenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A mobile number edited on EidtActivity (row "手机" of my profile) is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class EidtActivityTest {

	@Test
	public void editedMobileIsSavedOnTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.pointApp(app);
		int uid = host.addAccount("13800000401", "pw401", "郑十");
		ScreenTestSession.login(host, "13800000401", "pw401");

		final EidtActivity screen = Robolectric.buildActivity(EidtActivity.class, new Intent(app, EidtActivity.class).putExtra("Type", 2)).setup().get();
		((EditText) screen.findViewById(R.id.eidt_value)).setText("13700000402");
		screen.findViewById(R.id.eidt_save).performClick();

		assertTrue(HostLoop.until(app, 10000, () -> screen.isFinishing()));
		assertEquals("13700000402", ScreenTestSession.get(host, "/api/user/getinfo", "uid", String.valueOf(uid), "key", GarreNiaApp.myKey)
				.getJSONObject("data").getString("mobile"));
	}
}
