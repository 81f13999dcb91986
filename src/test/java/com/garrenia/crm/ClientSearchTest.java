package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.control.ControlBase;
import com.garrenia.control.sear.FullListAdpter;
import com.garrenia.control.sear.ViewSearClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J5: a name typed in the contacts page's search box lists only the clients it matches, and a tap on one opens its details. */
@RunWith(RobolectricTestRunner.class)
public class ClientSearchTest {

	@Test
	public void typedKeyFindsAndOpensClient() throws Exception {
		CrmSession s = new CrmSession();
		PhoneBook.install();// the details screen looks the client's mobile up in the phone book
		int crmid = s.host.addClient(s.uid, "李四", "13912345678", "某某公司");
		s.host.addClient(s.uid, "王五", "13900000002", "乙公司");
		MainActivity main = s.logIn();
		assertTrue(s.until(() -> ControlBase.getViewContacts().contactData.clienLite.size() == 2));
		ViewSearClient search = ControlBase.getViewContacts().clientSearView;
		ClientDetail.tap(search.get_laySearchButton());
		search.get_contact_searchEdit().setText("李四");

		FullListAdpter rows = search.listAdapter;
		assertTrue(s.until(() -> rows.getGroupCount() == 1 && rows.getChildrenCount(0) == 1));
		assertEquals("我的客户  (1)", rows.getGroup(0));
		assertEquals(crmid, rows.getChild(0, 0).getUid());
		ClientDetail.tap(rows.getChildView(0, 0, true, null, null));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ClientInfoActivityNew.class.getName(), next.getComponent().getClassName());
		ClientInfoActivityNew info = Robolectric.buildActivity(ClientInfoActivityNew.class, next).setup().get();
		assertTrue(s.until(() -> "某某公司".equals(((TextView) info.findViewById(R.id.tv_company_content)).getText().toString())));
	}
}
