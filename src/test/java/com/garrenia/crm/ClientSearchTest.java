package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.control.ControlBase;
import com.garrenia.control.sear.FullListAdpter;
import com.garrenia.control.sear.ViewSearClient;
import com.garrenia.model.GarreNiaUserNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A name typed in the contacts page's search box lists only the clients it matches, and a tap on one opens its details. */
@RunWith(RobolectricTestRunner.class)
public class ClientSearchTest {

	@Test
	public void typedKeyFindsAndOpensClient() throws Exception {
		CrmSession s = new CrmSession();
		PhoneBook.install();// the details screen looks the client's mobile up in the phone book
		int crmid = s.host.addClient(s.uid, "李四", "13912345678", "某某公司");
		s.host.addClient(s.uid, "王五", "13900000002", "乙公司");
		MainActivity main = s.logIn();
		ClientInfoActivityNew info = ClientDetail.openBySearch(main, "李四");
		FullListAdpter rows = ControlBase.getViewContacts().clientSearView.listAdapter;
		assertEquals(1, rows.getGroupCount());
		assertEquals(1, rows.getChildrenCount(0));
		assertEquals("我的客户  (1)", rows.getGroup(0));
		assertEquals(crmid, rows.getChild(0, 0).getUid());
		assertTrue(s.until(() -> "某某公司".equals(((TextView) info.findViewById(R.id.tv_company_content)).getText().toString())));
	}

	@Test
	public void quickTypingListsWhatTheBoxHolds() throws Exception {
		CrmSession s = new CrmSession();
		s.host.addClient(s.uid, "李四", "13912345678", "某某公司");
		s.host.addClient(s.uid, "李明", "13900000002", "乙公司");
		MainActivity main = s.logIn();
		User.tap(main.findViewById(R.id.radContacts));
		assertTrue(s.until(() -> GarreNiaUserNode.getCountByUtype(2) == 2));
		ViewSearClient search = ControlBase.getViewContacts().clientSearView;
		User.tap(search.get_laySearchButton());
		search.get_contact_searchEdit().append("李");
		search.get_contact_searchEdit().append("四");// typed before the first key's result is shown
		View list = main.findViewById(R.id.searchListView);
		assertTrue(s.until(() -> User.texts(list).contains("我的客户  (1)")));
		assertFalse(User.texts(list).contains("李明"));
	}
}
