package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.garrenia.User;
import com.garrenia.activity.GroupManagementActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.control.ControlBase;
import com.garrenia.model.GarreNiaUserNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A client group added on the group screen is stored by the server, shown as a group of the contacts page and listed once on the group screen. */
@RunWith(RobolectricTestRunner.class)
public class GroupManagementTest {

	@Test
	public void groupAddedIsStoredAndShown() throws Exception {
		CrmSession s = new CrmSession();
		GroupManagementActivity screen = openGroups(s);
		type(s, screen, "重要客户");

		assertTrue(s.until(() -> s.host.db.groups.size() == 1));
		assertEquals("重要客户", s.host.db.groups.values().iterator().next().getString("name"));
		assertTrue(s.until(() -> {
			for (Object n : ControlBase.getViewContacts().contactData.groupList) {
				if ("重要客户".equals(((GarreNiaUserNode) n).getUname())) {
					return true;
				}
			}
			return false;
		}));
		// a second one: the group screen lists each group once
		type(s, screen, "海外代理");
		assertTrue(s.until(() -> s.host.db.groups.size() == 2 && User.texts(screen.getListView()).contains("海外代理")));
		s.settle();
		assertEquals("重要客户\n海外代理\n", User.texts(screen.getListView()));
	}

	/** The 联系人 tab loaded, then its group button. */
	static GroupManagementActivity openGroups(CrmSession s) throws Exception {
		MainActivity main = s.logIn();
		User.tap(main.findViewById(R.id.radContacts));
		assertTrue(s.until(() -> ControlBase.getViewContacts().contactData.groupList.size() > 2));
		User.tap(ControlBase.getViewContacts().view.findViewById(R.id.btn_group_manage));
		return User.await(GroupManagementActivity.class, 5000);
	}

	static void type(CrmSession s, GroupManagementActivity screen, String name) throws Exception {
		User.tap(screen.findViewById(R.id.lay_add_group));
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_edit_content)).setText(name);
		User.tap(d.findViewById(R.id.dialog_edit_ok));
	}
}
