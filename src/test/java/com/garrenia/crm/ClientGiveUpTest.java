package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.EcMoreInfoActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ControlBase;
import com.garrenia.dialog.DoneOrCancelDialog;
import com.garrenia.model.GarreNiaUserNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A client given up from the details screen's menu leaves my list and my clients on the server. */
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

	/** A long press on my client's row of 联系人, confirmed: the toast tells the server's answer. */
	@Test
	public void longPressGivesUpWithServersMessage() throws Exception {
		CrmSession s = new CrmSession();
		s.host.addClient(s.uid, "李四", "13912345678", "某某公司");
		MainActivity main = s.logIn();
		User.tap(main.findViewById(R.id.radContacts));
		ListView list = (ListView) main.findViewById(R.id.contacts_listview);
		assertTrue(s.until(() -> ClientDetail.scrolledTo(list, "1\n其他")));
		User.tapRow(list, "其他");
		assertTrue(s.until(() -> User.texts(list).contains("李四")));
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (User.texts(row).contains("李四") && row.isShown()) row.performLongClick();
		}
		assertTrue(s.until(() -> DoneOrCancelDialog.view != null));
		User.tap(DoneOrCancelDialog.view.findViewById(R.id.btnOk));
		assertTrue(s.until(() -> !User.texts(list).contains("李四")));
		assertEquals("放弃成功", ShadowToast.getTextOfLatestToast());
	}
}
