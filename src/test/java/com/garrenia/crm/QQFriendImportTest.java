package com.garrenia.crm;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.garrenia.activity.AddClientActivity;
import com.garrenia.activity.AddQQContactActivity;
import com.garrenia.activity.CreateNewClientActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.host.HostLoop;
import com.garrenia.tool.GarreNiaSharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A friend of the bound QQ, picked on the QQ import screen, becomes a client on the server. */
@RunWith(RobolectricTestRunner.class)
public class QQFriendImportTest {

	@Test
	public void pickedQQFriendBecomesClient() throws Exception {
		CrmSession s = new CrmSession();
		s.host.addQQFriend(s.uid, "同学", 123456789, "小明", "");
		s.host.addQQFriend(s.uid, "客户", 987654321, "qq_zhao", "赵老板");
		MainActivity main = s.logIn();// reads the permissions, QQ bound among them
		assertTrue(s.until(() -> GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(),
				RuntimeEnvironment.getApplication(), 0) != 0));

		AddClientActivity menu = CrmSession.openAddClient(main);
		User.tap(menu.findViewById(R.id.add_client_from_qq));
		assertTrue(s.until(() -> HostLoop.top() instanceof AddQQContactActivity));
		AddQQContactActivity qq = (AddQQContactActivity) HostLoop.top();
		ExpandableListView list = (ExpandableListView) qq.findViewById(R.id.exListView);
		// the search row, then the two QQ groups, each with its friend
		assertTrue(s.until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3
				&& list.getExpandableListAdapter().getChildrenCount(2) == 1));
		assertTrue(s.until(() -> User.texts(list).contains("客户")));
		User.tapRow(list, "客户");// opens the group
		assertTrue(s.until(() -> User.texts(list).contains("赵老板")));
		User.tapRow(list, "赵老板");
		User.tap(qq.findViewById(R.id.text_general_rightButton));// 导入

		assertTrue(s.until(() -> HostLoop.top() instanceof CreateNewClientActivity));
		User.tap(HostLoop.top().findViewById(R.id.txtSuccess));
		assertTrue(s.until(() -> s.host.db.clients.size() == 1));
		JSONObject c = s.host.db.clients.values().iterator().next();
		assertEquals("赵老板", c.getString("f_name"));
		assertEquals(987654321, c.getInt("f_qq_id"));
	}
}
