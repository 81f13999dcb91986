package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ContactorContactActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The details screen's track lists the server's follow-up log of the client, and a tap on a row shows that record: its writer, kind, text and length. */
@RunWith(RobolectricTestRunner.class)
public class ClientTrackTest {

	@Test
	public void trackRowOpensItsDetail() throws Exception {
		// my colleague 王五 logs a call of 30 s to my client on the web
		ClientDetail d = new ClientDetail((s, crmid) -> {
			String time = String.valueOf(System.currentTimeMillis());
			JSONObject me = s.get("/login/check", "account", "13800000002", "key", HostStore.md5("13800000002" + HostStore.md5("pw123456") + time),
					"timeflag", time).getJSONObject("data");
			s.get("/api/crm/addlog", "key", me.getString("key"), "uid", me.getString("uid"), "crmid", String.valueOf(crmid), "act", "2",
					"content", "", "static_time", "30", "mobile", "13912345678");
		});
		ListView track = (ListView) d.info.findViewById(R.id.trackListView);
		assertTrue(d.s.until(() -> User.texts(track).contains("通话30秒 13912345678")));
		assertTrue(User.texts(track).contains("电话"));
		User.tapRow(track, "通话30秒 13912345678");
		ContactorContactActivity detail = User.await(ContactorContactActivity.class, 5000);
		assertEquals("电话", ((TextView) detail.findViewById(R.id.typeeditext)).getText().toString());
		assertEquals("王五", ((TextView) detail.findViewById(R.id.followedittext)).getText().toString());
		assertTrue(detail.findViewById(R.id.followedittext).isShown());
		assertEquals("李四", ((TextView) detail.findViewById(R.id.contactoredittext)).getText().toString());
	}

	/** an SMS my colleague logged: its record's 打电话 calls the client */
	@Test
	public void smsRecordsCallButtonCallsTheClient() throws Exception {
		ClientDetail d = new ClientDetail((s, crmid) -> {
			String time = String.valueOf(System.currentTimeMillis());
			JSONObject me = s.get("/login/check", "account", "13800000002", "key", HostStore.md5("13800000002" + HostStore.md5("pw123456") + time),
					"timeflag", time).getJSONObject("data");
			s.get("/api/crm/addlog", "key", me.getString("key"), "uid", me.getString("uid"), "crmid", String.valueOf(crmid), "act", "1",
					"content", "明天来取货", "mobile", "13912345678");
		});
		ListView track = (ListView) d.info.findViewById(R.id.trackListView);
		assertTrue(d.s.until(() -> User.texts(track).contains("明天来取货")));
		User.tapRow(track, "明天来取货");
		ContactorContactActivity detail = User.await(ContactorContactActivity.class, 5000);
		User.tap(detail.findViewById(R.id.edittelephone1));
		// read at once: HostLoop takes the intents for other apps (the dialer comes in front)
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13912345678", call.getDataString());
	}
}
