package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.EcGroupDiscussActivity;
import com.garrenia.activity.GroupAndMateActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ConcilNode;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The groups and discussions screen lists the user's discussions from the server; one tapped opens its chat. */
public class GroupDiscussListTest extends ImBase {

	@Test
	public void discussionListedFromTheServerOpensItsChat() throws Exception {
		host.addImGroup(0, "销售群", peer, peer, me);
		int did = host.addImGroup(1, "项目讨论", peer, peer, me);
		login();
		GroupAndMateActivity menu = Robolectric.buildActivity(GroupAndMateActivity.class).setup().get();
		Thread.sleep(600); // CommonUtils.isFastDoubleClick drops a tap within 0.5 s of the last one
		menu.findViewById(R.id.ec_contact_list_btn_group).performClick();
		assertTrue(HostLoop.until(app, 8000, () -> EcGroupDiscussActivity.instant != null
				&& EcGroupDiscussActivity.instant.getFragmentGroupDiscuss().groupDisscussAdatper.getCount() == 1));
		EcGroupDiscussActivity screen = EcGroupDiscussActivity.instant;
		assertEquals("销售群", screen.getFragmentGroup().groupAdatper.getItem(0).getName());

		screen.findViewById(R.id.ec_group_discuss_discuss).performClick();
		HostLoop.until(app, 500, () -> false);
		ListView list = (ListView) screen.getFragmentGroupDiscuss().getView();
		assertEquals("项目讨论", ((ConcilNode) list.getItemAtPosition(0)).getName());
		Thread.sleep(600);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(HostLoop.until(app, 5000, () -> HostLoop.top() instanceof ChatActivity));
		ChatActivity chat = (ChatActivity) HostLoop.top();
		assertEquals(did, chat.uInfo.getUid());
		assertEquals(6, chat.chatFlag);
		assertEquals("项目讨论", ((android.widget.TextView) chat.findViewById(R.id.head_title)).getText().toString());
	}
}
