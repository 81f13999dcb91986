package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrenia.User;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.EcMoreInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ControlBase;
import com.garrenia.model.GarreNiaUserNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: a client given up from the details screen's menu leaves my list and my clients on the server. */
@RunWith(RobolectricTestRunner.class)
public class ClientGiveUpTest {

	@Test
	public void clientGivenUpLeavesListAndServer() throws Exception {
		ClientDetail d = new ClientDetail();
		CrmSession s = d.s;
		ClientInfoActivityNew info = d.info;
		EcMoreInfoActivity menu = d.more();
		User.tap(menu.findViewById(R.id.lay_delete_client));
		assertTrue(menu.dialog.isShowing());
		User.tap(menu.dialog.btn_del);

		assertTrue(s.until(() -> info.isFinishing()));
		assertTrue(s.until(() -> !ControlBase.getViewContacts().contactData.clienLite.containsKey(d.crmid)));
		assertEquals(null, GarreNiaUserNode.getUserLiteModelByUid(info, d.crmid));
		assertEquals(0, s.get("/api/crm/getlistchange", "key", GarreNiaApp.myKey, "uid", String.valueOf(s.uid), "start", "0",
				"share", "0").getJSONArray("data").length());
	}
}
