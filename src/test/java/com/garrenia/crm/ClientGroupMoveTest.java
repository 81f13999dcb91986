package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ChoiceGroupActivity;
import com.garrenia.activity.EcMoreInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.control.ControlBase;
import com.garrenia.control.ViewContactData;
import com.garrenia.model.GarreNiaUserNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A client moved to another group from the details screen's menu is in that group on the server and on the contacts page. */
@RunWith(RobolectricTestRunner.class)
public class ClientGroupMoveTest {

	@Test
	public void clientMovedToGroup() throws Exception {
		int[] gid = new int[1];
		ClientDetail d = new ClientDetail((s, crmid) -> gid[0] = s.host.addClientGroup(s.uid, "重要客户"));
		CrmSession s = d.s;
		EcMoreInfoActivity menu = d.more();
		User.tap(menu.findViewById(R.id.lay_group));
		ChoiceGroupActivity groups = User.await(ChoiceGroupActivity.class, 5000);
		ListView list = (ListView) groups.findViewById(R.id.imtro_list);
		assertTrue(s.until(() -> User.texts(list).contains("重要客户")));
		User.tapRow(list, "重要客户");
		assertTrue(groups.isFinishing());
		// the picker hands back the row tapped
		assertEquals("重要客户", ((GarreNiaUserNode) list.getAdapter().getItem(shadowOf(groups).getResultIntent().getIntExtra("groupPos", -1))).getUname());

		assertTrue(s.until(() -> s.host.db.clients.get(d.crmid).getInt("f_classID") == gid[0]));
		assertTrue(s.until(() -> "重要客户".equals(((TextView) menu.findViewById(R.id.tv_group_name)).getText().toString())));
		assertTrue(s.until(() -> ((Map) ControlBase.getViewContacts().contactData.childMap.get(ViewContactData.getGroupKey(2, gid[0])))
				.containsKey(ViewContactData.getChildKey(d.crmid, 0))));
	}
}
