package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.activity.ContactorContactActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J8: the details screen's track lists the server's follow-up log of the client, and a tap on a row shows that contact's detail. */
@RunWith(RobolectricTestRunner.class)
public class ClientTrackTest {

	@Test
	public void trackRowOpensItsDetail() throws Exception {
		// my colleague 王五 logs an SMS to my client on the web
		ClientDetail d = new ClientDetail((s, crmid) -> {
			String time = String.valueOf(System.currentTimeMillis());
			JSONObject me = s.get("/login/check", "account", "13800000002", "key", HostStore.md5("13800000002" + HostStore.md5("pw123456") + time),
					"timeflag", time).getJSONObject("data");
			s.get("/api/crm/addlog", "key", me.getString("key"), "uid", me.getString("uid"), "crmid", String.valueOf(crmid), "act", "1",
					"content", "资料已发您邮箱", "mobile", "13912345678");
		});
		ListView track = (ListView) d.info.findViewById(R.id.trackListView);
		View[] row = new View[1];
		assertTrue(d.s.until(() -> (row[0] = ClientDetail.row(track, "资料已发您邮箱 13912345678")) != null));
		assertTrue(CrmSession.texts(row[0]).contains("短信"));
		track.performItemClick(row[0], 0, 0);
		Intent next = shadowOf(d.info).getNextStartedActivity();
		assertEquals(ContactorContactActivity.class.getName(), next.getComponent().getClassName());
		ContactorContactActivity detail = Robolectric.buildActivity(ContactorContactActivity.class, next).setup().get();
		assertEquals("短信", ((TextView) detail.findViewById(R.id.typeeditext)).getText().toString());
		assertEquals("资料已发您邮箱", ((TextView) detail.findViewById(R.id.contactoreditText1)).getText().toString());
		assertEquals("李四", ((TextView) detail.findViewById(R.id.contactoredittext)).getText().toString());
	}
}
