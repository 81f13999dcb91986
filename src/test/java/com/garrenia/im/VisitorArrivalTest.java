package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.WebCustomerActivity;
import com.garrenia.control.LayViewVisitor;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;
import com.garrenia.model.ChatlogModel;

import org.json.JSONArray;
import org.junit.Test;

/** A web visitor arriving on the user's scheme shows in 网站客服's browse list; when it writes it moves to the conversation list and its first message is in its chat; when it closes the talk the chat shows it browsing; a visitor's message kept while the user was logged out is in the visitor's chat. */
public class VisitorArrivalTest extends ImBase {

	@Test
	public void visitorArrivesWritesAndLeaves() throws Exception {
		HostStore.put(host.db.accounts.get(me), "_cs", new JSONArray().put(7)); // the user serves scheme 7 of the company's site
		MainActivity main = login();
		User.tap(main.findViewById(R.id.radSet));
		User.tap(main.viewSet.findViewById(R.id.web_customer_lay));
		LayViewVisitor lists = User.await(WebCustomerActivity.class, 8000).layViewPlan;
		HostLoop.until(app, 1500, () -> false); // the screen has loaded its visitor lists before the visitor comes (a list answer landing after the visitor wrote would undo the move: CommunicationService runs them side by side)

		host.relay.visitorArrives(90031, "g-90031", 7, "上海", "101.2.3.4");
		assertTrue(HostLoop.until(app, 5000, () -> lists.layBrowse.adapter.getCount() == 1));

		host.relay.visitorWrites(90031, "在吗？想了解一下价格");
		assertTrue(HostLoop.until(app, 5000, () -> lists.layConversation.conListView.getChildCount() == 1 && lists.layBrowse.adapter.getCount() == 0));
		User.tap(lists.layConversation.conListView.getChildAt(0));
		ChatActivity chat = User.await(ChatActivity.class, 5000);
		assertTrue(HostLoop.until(app, 5000, () -> chat.adapter.getCount() == 2)); // the visitor's chat opens with a history row
		assertEquals("在吗？想了解一下价格", ((ChatlogModel) chat.adapter.getItem(1)).getContent());

		host.relay.visitorLeaves(90031);
		assertTrue(HostLoop.until(app, 5000, () -> chat.findViewById(R.id.layVisitorState).isShown()));
		assertEquals("访客浏览中请点击邀请会话", ((TextView) chat.findViewById(R.id.txtVisitorState)).getText().toString());
	}

	@Test
	public void visitorWithoutIpShowsInBrowseList() throws Exception {
		HostStore.put(host.db.accounts.get(me), "_cs", new JSONArray().put(7));
		MainActivity main = login();
		User.tap(main.findViewById(R.id.radSet));
		User.tap(main.viewSet.findViewById(R.id.web_customer_lay));
		LayViewVisitor lists = User.await(WebCustomerActivity.class, 8000).layViewPlan;
		HostLoop.until(app, 1500, () -> false);
		host.relay.visitorArrives(90032, "g-90032", 7, "上海", ""); // the site got no IP for it: "ip=上海IP"
		assertTrue(HostLoop.until(app, 5000, () -> lists.layBrowse.adapter.getCount() == 1));
	}

	@Test
	public void visitorsMessageWhileLoggedOutIsInItsChat() throws Exception {
		HostStore.put(host.db.accounts.get(me), "_cs", new JSONArray().put(7));
		int vid = 60000 + me; // new to the device in every run (the app's database outlives a test in one JVM)
		host.relay.visitorArrives(vid, "g-" + vid, 7, "杭州", "101.2.3.5");
		host.relay.visitorWrites(vid, "你好，有人吗"); // kept for the user, who is not logged in
		MainActivity main = login();
		User.tap(main.findViewById(R.id.radSet));
		User.tap(main.viewSet.findViewById(R.id.web_customer_lay));
		LayViewVisitor lists = User.await(WebCustomerActivity.class, 8000).layViewPlan;
		assertTrue(HostLoop.until(app, 5000, () -> lists.layConversation.conListView.getChildCount() == 1));
		User.tap(lists.layConversation.conListView.getChildAt(0));
		ChatActivity chat = User.await(ChatActivity.class, 5000);
		assertTrue(HostLoop.until(app, 5000, () -> chat.adapter.getCount() == 2));
		assertEquals("你好，有人吗", ((ChatlogModel) chat.adapter.getItem(1)).getContent());
	}
}
