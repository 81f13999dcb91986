package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ControlBase;
import com.garrenia.model.GarreNiaUserNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A client removed on the server (given up by the user elsewhere) leaves the contacts tab and the phone after the next sync (pull to refresh). */
@RunWith(RobolectricTestRunner.class)
public class ClientRemovedOnServerTest {

	@Test
	public void clientGivenUpElsewhereLeavesAfterRefresh() throws Exception {
		CrmSession s = new CrmSession();
		int crmid = s.host.addClient(s.uid, "李四", "13900000001", "甲公司");
		MainActivity main = User.logIn("13800000001", "pw123456");
		User.tap(main.findViewById(R.id.radContacts));
		assertTrue(s.until(() -> ControlBase.getViewContacts().contactData.clienLite.containsKey(crmid)));

		ListView list = (ListView) main.findViewById(R.id.contacts_listview);
		assertTrue(s.until(() -> !User.texts(list).contains("正在刷新...")));// the first load done, the header closed
		Thread.sleep(1100);// the server keeps change times by the second
		// the user gives the client up on the web; the server logs the removal
		assertEquals("100", s.get("/api/crm/giveupcrm", "key", GarreNiaApp.myKey, "uid", String.valueOf(s.uid), "crmid",
				String.valueOf(crmid)).getString("ret"));
		ContactsSyncTest.pull(list);
		assertTrue(s.until(() -> GarreNiaUserNode.getUserLiteModelByUid(main, crmid) == null));
		assertTrue(s.until(() -> !ControlBase.getViewContacts().contactData.clienLite.containsKey(crmid)));
	}
}
