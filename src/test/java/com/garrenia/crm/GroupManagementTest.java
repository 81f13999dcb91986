package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.garrenia.activity.GroupManagementActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.control.ControlBase;
import com.garrenia.model.GarreNiaUserNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J18: a client group added on the group screen is stored by the server and shown as a group of the contacts page. */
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
	}

	/** The contacts page loaded, then its group button. */
	static GroupManagementActivity openGroups(CrmSession s) throws Exception {
		MainActivity main = s.logIn();
		assertTrue(s.until(() -> ControlBase.getViewContacts().contactData.groupList.size() > 2));
		ControlBase.getViewContacts().view.findViewById(R.id.btn_group_manage).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(GroupManagementActivity.class, next).setup().get();
	}

	static void type(CrmSession s, GroupManagementActivity screen, String name) throws Exception {
		screen.findViewById(R.id.lay_add_group).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_edit_content)).setText(name);
		d.findViewById(R.id.dialog_edit_ok).performClick();
	}
}
