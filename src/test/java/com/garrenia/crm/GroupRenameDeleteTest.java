package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.GroupManagementActivity;
import com.garrenia.activity.R;
import com.garrenia.control.ControlBase;
import com.garrenia.model.GarreNiaUserNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A client group renamed or deleted on the group screen is renamed or gone on the server and on the contacts page. */
@RunWith(RobolectricTestRunner.class)
public class GroupRenameDeleteTest {

	@Test
	public void groupRenamed() throws Exception {
		CrmSession s = new CrmSession();
		int gid = s.host.addClientGroup(s.uid, "老客户");
		int crmid = s.host.addClient(s.uid, "李四", "13900000001", "甲公司");
		GroupManagementActivity screen = GroupManagementTest.openGroups(s);
		assertTrue(s.until(() -> GarreNiaUserNode.getUserLiteModelByUid(screen, crmid) != null));
		View[] row = new View[1];
		assertTrue(s.until(() -> (row[0] = ClientPickerSmsTest.shownRow(screen.getListView(), "老客户")) != null));
		User.tap(row[0].findViewById(R.id.group_name));
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_edit_content)).setText("重要客户");
		User.tap(d.findViewById(R.id.dialog_edit_ok));

		assertTrue(s.until(() -> "重要客户".equals(s.host.db.groups.get(gid).getString("name"))));
		assertTrue(s.until(() -> shown(gid, "重要客户")));
		assertTrue(s.until(() -> User.texts(screen.getListView()).contains("重要客户")));
		// the rename writes the group's row only: the client keeps its own
		assertEquals("李四", GarreNiaUserNode.getUserLiteModelByUid(screen, crmid).getUname());
	}

	@Test
	public void groupDeleted() throws Exception {
		CrmSession s = new CrmSession();
		int gid = s.host.addClientGroup(s.uid, "老客户");
		GroupManagementActivity screen = GroupManagementTest.openGroups(s);
		ListView list = screen.getListView();
		View[] row = new View[1];
		assertTrue(s.until(() -> (row[0] = ClientPickerSmsTest.shownRow(list, "老客户")) != null));
		User.tap(row[0].findViewById(R.id.icon_del));
		User.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());// its "删除"
		assertTrue(screen.dialog.isShowing());
		User.tap(screen.dialog.btn_del);

		assertTrue(s.until(() -> s.host.db.groups.isEmpty()));
		assertTrue(s.until(() -> !shown(gid, "老客户")));
		assertEquals(0, screen.getListView().getAdapter().getCount());
	}

	/** the contacts page lists the group under that name */
	static boolean shown(int gid, String name) {
		for (Object n : ControlBase.getViewContacts().contactData.groupList) {
			if (((GarreNiaUserNode) n).getUid() == gid && name.equals(((GarreNiaUserNode) n).getUname())) {
				return true;
			}
		}
		return false;
	}
}
