package com.garrenia.crm;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.R;
import com.garrenia.activity.SelectClientActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Under a tag, the client picker a plan opens lists the clients tagged with it. */
@RunWith(RobolectricTestRunner.class)
public class TagFilterTest {

	@Test
	public void tagFilterListsTaggedClients() throws Exception {
		CrmSession s = new CrmSession();
		int tag = s.host.addTag("重要");
		int tagged = s.host.addClient(s.uid, "李四", "13900000001", "甲公司");
		s.host.addClient(s.uid, "王五", "13900000002", "乙公司");
		int alsoTagged = s.host.addClient(s.uid, "赵六", "13900000003", "丙公司");
		s.host.db.clients.get(tagged).put("f_tagids", String.valueOf(tag));
		s.host.db.clients.get(alsoTagged).put("f_tagids", String.valueOf(tag));
		SelectClientActivity picker = SearchFragmentTest.openPicker(s);// the picker on the client list; its label row lists the tags
		User.tap(picker.getSupportFragmentManager().findFragmentById(R.id.fragment_selectclient).getView().findViewById(R.id.lay_show_label));
		ViewGroup chips = (ViewGroup) picker.getSupportFragmentManager().findFragmentById(R.id.fragment_label).getView().findViewById(R.id.flow_layout);
		assertTrue(s.until(() -> chips.getChildCount() == 1));
		User.tap(chips.getChildAt(0).findViewById(R.id.ct_labels));

		ListView list = (ListView) picker.getSupportFragmentManager().findFragmentById(R.id.fragment_labelcontact).getView()
				.findViewById(R.id.contacts_list);
		assertTrue(s.until(() -> User.texts(list).contains("赵六")));
		String rows = User.texts(list);
		assertTrue(rows, list.isShown() && rows.matches("(?s).*李四.*赵六.*该标签已标记2名联系人.*") && !rows.contains("王五"));
	}

	/** A client tagged only with a tag whose id holds this tag's id (tag 3 and tag 13) is not listed under it. */
	@Test
	public void tagFilterLeavesOutALongerTagId() throws Exception {
		CrmSession s = new CrmSession();
		int tag = s.host.addTag("重要");
		int other = 0;
		while (!String.valueOf(other).contains(String.valueOf(tag))) other = s.host.addTag("标签" + other);
		s.host.db.clients.get(s.host.addClient(s.uid, "李四", "13900000001", "甲公司")).put("f_tagids", String.valueOf(tag));
		s.host.db.clients.get(s.host.addClient(s.uid, "王五", "13900000002", "乙公司")).put("f_tagids", String.valueOf(other));
		s.host.addClient(s.uid, "赵六", "13900000003", "丙公司");
		SelectClientActivity picker = SearchFragmentTest.openPicker(s);
		User.tap(picker.getSupportFragmentManager().findFragmentById(R.id.fragment_selectclient).getView().findViewById(R.id.lay_show_label));
		ViewGroup chips = (ViewGroup) picker.getSupportFragmentManager().findFragmentById(R.id.fragment_label).getView().findViewById(R.id.flow_layout);
		assertTrue(s.until(() -> User.texts(chips).contains("重要")));
		for (int i = 0; i < chips.getChildCount(); i++) {
			if (User.texts(chips.getChildAt(i)).contains("重要")) User.tap(chips.getChildAt(i).findViewById(R.id.ct_labels));
		}

		ListView list = (ListView) picker.getSupportFragmentManager().findFragmentById(R.id.fragment_labelcontact).getView()
				.findViewById(R.id.contacts_list);
		assertTrue(s.until(() -> User.texts(list).contains("该标签已标记")));
		String rows = User.texts(list);
		assertTrue(rows, rows.contains("李四") && !rows.contains("王五") && rows.contains("该标签已标记1名联系人"));
	}
}
