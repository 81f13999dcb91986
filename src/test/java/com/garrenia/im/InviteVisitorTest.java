package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.WebCustomerActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** A browsing visitor opened from 网站客服's browse list shows 访客浏览中请点击邀请会话; the tap opens the invite dialog, and the invitation sent reaches the server, which puts the visitor in talk with the user and the chat's input opens. */
public class InviteVisitorTest extends ImBase {

	@Test
	public void browsingVisitorInvitedFromTheChatTalksWithTheUser() throws Exception {
		HostStore.put(host.db.accounts.get(me), "_cs", new JSONArray().put(7));
		host.relay.addVisitor(90021, "g-90021", "杭州访客", 7, 0);
		JSONObject v = host.db.visitors.get(90021);
		HostStore.put(v, "vstate", 0); // only browsing the site
		MainActivity main = login();
		User.tap(main.findViewById(R.id.radSet));
		View row = main.viewSet.findViewById(R.id.web_customer_lay);
		assertTrue(HostLoop.until(app, 5000, row::isShown)); // shown once the server reported the user's scheme sets
		User.tap(row);
		WebCustomerActivity web = User.await(WebCustomerActivity.class, 8000);
		User.tap(web.findViewById(R.id.menuBtnBrowse)); // the browse tab
		ListView list = web.layViewPlan.layBrowse.brListView;
		assertTrue(HostLoop.until(app, 8000, () -> list.getChildCount() == 1));
		User.tap(list.getChildAt(0)); // the row's own click opens the chat
		ChatActivity chat = User.await(ChatActivity.class, 5000);
		assertEquals("访客浏览中请点击邀请会话", ((TextView) chat.findViewById(R.id.txtVisitorState)).getText().toString());

		User.tap(chat.findViewById(R.id.layVisitorState));
		User.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.invite_visitor_ok));
		assertTrue(HostLoop.until(app, 5000, () -> chat.findViewById(R.id.layVisitorState).getVisibility() == View.GONE));
		assertEquals(1, v.getInt("vstate"));
		assertEquals(me, v.getInt("csid"));
		assertEquals("您好，请问有什么可以帮您？", v.getString("_invite"));
		assertEquals(1, chat.visitorInfo.getVstate());
	}
}
