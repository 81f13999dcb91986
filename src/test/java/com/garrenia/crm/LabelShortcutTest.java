package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.EcLabelActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.ScreeningClientActivity;
import com.garrenia.control.ControlBase;
import com.garrenia.control.sear.UserListAdpter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contacts page's 标签 shortcut lists the company's tags, and a tag lists the clients tagged with it. */
@RunWith(RobolectricTestRunner.class)
public class LabelShortcutTest {

	@Test
	public void tagListsTaggedClients() throws Exception {
		CrmSession s = new CrmSession();
		int tag = s.host.addTag("重要");
		int tagged = s.host.addClient(s.uid, "李四", "13900000001", "甲公司");
		s.host.addClient(s.uid, "王五", "13900000002", "乙公司");
		s.host.db.clients.get(tagged).put("f_tagids", String.valueOf(tag));
		MainActivity main = s.logIn();
		User.tap(main.findViewById(R.id.radContacts));
		assertTrue(s.until(() -> ControlBase.getViewContacts().contactData.clienLite.size() == 2));
		User.tap(ControlBase.getViewContacts().viewSear.findViewById(R.id.lay_show_label));
		EcLabelActivity labels = User.await(EcLabelActivity.class, 5000);
		ViewGroup chips = (ViewGroup) labels.findViewById(R.id.flow_layout);
		assertTrue(s.until(() -> chips.getChildCount() == 1));
		assertTrue(User.texts(chips).contains("重要"));
		User.tap(chips.getChildAt(0).findViewById(R.id.ct_labels));

		ScreeningClientActivity screen = User.await(ScreeningClientActivity.class, 5000);
		ListView list = (ListView) screen.findViewById(R.id.contacts_list);
		assertTrue(s.until(() -> rows(list).getCount() == 2));
		assertEquals(tagged, rows(list).getItem(0).getUid());
		assertEquals(1, rows(list).getItem(1).getCount());// the closing row: "该标签已标记1名联系人"
	}

	private static UserListAdpter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return (UserListAdpter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}
}
