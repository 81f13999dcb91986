package com.garrenia.crm;

import com.garrenia.User;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.garrenia.activity.AddClientActivity;
import com.garrenia.activity.AddClientFromWeixinActivity;
import com.garrenia.activity.GetWeixinClientActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A client who came in through WeChat, listed on the add-client menu's WeChat screen, is claimed as mine. */
@RunWith(RobolectricTestRunner.class)
public class WeixinClientClaimTest {

	@Test
	public void weixinClientIsClaimed() throws Exception {
		CrmSession s = new CrmSession();
		int crmid = s.host.addClient(0, "微信访客", "13655556666", "");
		s.host.db.clients.get(crmid).put("_weixin", true);

		AddClientActivity menu = CrmSession.openAddClient(s.logIn());
		User.tap(menu.findViewById(R.id.add_client_from_weixin));
		assertTrue(s.until(() -> HostLoop.top() instanceof AddClientFromWeixinActivity));
		final ListView list = (ListView) HostLoop.top().findViewById(R.id.list);
		assertTrue(s.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1));
		assertTrue(s.until(() -> User.texts(list).contains("微信访客")));
		User.tapRow(list, "微信访客");

		assertTrue(s.until(() -> HostLoop.top() instanceof GetWeixinClientActivity));
		User.tap(HostLoop.top().findViewById(R.id.wx_get_client));
		assertTrue(s.until(() -> s.host.db.clients.get(crmid).optInt("_owner") == s.uid));
	}
}
