package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.EcDiscussActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.crm.ContactsSyncTest;
import com.garrenia.host.HostLoop;

import org.junit.Test;

import java.util.ArrayList;

/** 联系人 → 讨论组 lists the user's discussions from the server; one tapped opens its chat. (GroupAndMateActivity's groups and discussions screen is started by no screen of the app.) */
public class GroupDiscussListTest extends ImBase {

	@Test
	public void discussionListedFromTheServerOpensItsChat() throws Exception {
		host.addImGroup(0, "销售群", peer, peer, me);
		int did = host.addImGroup(1, "项目讨论", peer, peer, me);
		MainActivity main = login();
		User.tap(main.findViewById(R.id.radContacts));
		ListView contacts = (ListView) main.findViewById(R.id.contacts_listview);
		assertTrue(HostLoop.until(app, 8000, () -> !User.texts(contacts).contains("正在刷新...") && main.isSetContacts())); // the tab's first load done
		ArrayList<View> row = new ArrayList<View>();
		contacts.findViewsWithText(row, "讨论组", View.FIND_VIEWS_WITH_TEXT);
		User.tap((View) row.get(0).getParent());
		ListView list = User.await(EcDiscussActivity.class, 5000).viewDiscuss.get_listView();
		assertTrue(HostLoop.until(app, 8000, () -> User.texts(list).contains("项目讨论")));
		assertTrue(!User.texts(list).contains("销售群")); // the groups are not discussions
		User.tapRow(list, "项目讨论");
		ChatActivity chat = User.await(ChatActivity.class, 5000);
		assertEquals(did, chat.uInfo.getUid());
		assertEquals(6, chat.chatFlag);
		assertEquals("项目讨论", ((android.widget.TextView) chat.findViewById(R.id.head_title)).getText().toString());
	}

	@Test
	public void everyPullBringsTheServersNewDiscussion() throws Exception {
		host.addImGroup(1, "项目讨论", peer, peer, me);
		MainActivity main = login();
		User.tap(main.findViewById(R.id.radContacts));
		ListView contacts = (ListView) main.findViewById(R.id.contacts_listview);
		assertTrue(HostLoop.until(app, 8000, () -> !User.texts(contacts).contains("正在刷新...") && main.isSetContacts()));
		ArrayList<View> row = new ArrayList<View>();
		contacts.findViewsWithText(row, "讨论组", View.FIND_VIEWS_WITH_TEXT);
		User.tap((View) row.get(0).getParent());
		ListView list = User.await(EcDiscussActivity.class, 5000).viewDiscuss.get_listView();
		assertTrue(HostLoop.until(app, 8000, () -> User.texts(list).contains("项目讨论")));
		host.addImGroup(1, "周会讨论", peer, peer, me);
		ContactsSyncTest.pull(list);
		assertTrue(HostLoop.until(app, 8000, () -> User.texts(list).contains("周会讨论")));
		host.addImGroup(1, "月会讨论", peer, peer, me);
		ContactsSyncTest.pull(list);
		assertTrue(HostLoop.until(app, 8000, () -> User.texts(list).contains("月会讨论"))); // the second pull asks the server too
	}
}
