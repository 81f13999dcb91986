package com.garrenia.im;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.control.LayViewVisitor;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;
import com.garrenia.model.ChatlogModel;

import org.json.JSONArray;
import org.junit.Test;

/** A web visitor's chat opened sets the 消息 tab's visitor count to the messages the visitors left unread (ChatActivity's IGetVTotalUrCount). */
public class VisitorUnreadCountTest extends ImBase {

	@Test
	public void visitorChatCountsTheOtherVisitorsUnreadOnTheMessagesTab() throws Exception {
		HostStore.put(host.db.accounts.get(me), "_cs", new JSONArray().put(7)); // the user serves scheme 7 of the company's site
		host.relay.addVisitor(90032, "g-90032", "广州访客", 7, me);
		MainActivity main = login();
		LayViewVisitor lists = openWebCustomer(main).layViewPlan;
		ListView list = lists.layConversation.conListView;
		assertTrue(HostLoop.until(app, 8000, () -> User.texts(list).contains("广州访客")));
		int vid = 60100 + me; // new to the device in every run (the app's database outlives a test in one JVM)
		host.relay.visitorArrives(vid, "g-" + vid, 7, "武汉", "101.2.3.6");
		assertTrue(HostLoop.until(app, 8000, () -> lists.layBrowse.adapter.getCount() == 1)); // shown browsing before it writes
		host.relay.visitorWrites(vid, "在吗");
		host.relay.visitorWrites(vid, "价格多少");
		TextView count = (TextView) main.findViewById(R.id.txtVisitorCount);
		assertTrue(HostLoop.until(app, 8000, () -> list.getChildCount() == 2 && ChatlogModel.getVTotalUrCount(app, "g-" + vid) == 2)); // its two messages kept on the device
		for (int i = 0; i < list.getChildCount(); i++) {
			if (User.texts(list.getChildAt(i)).contains("广州访客")) {
				User.tap(list.getChildAt(i));
			}
		}
		User.await(ChatActivity.class, 5000);
		assertTrue(HostLoop.until(app, 8000, () -> "2".equals(count.getText().toString()))); // the other visitor's two messages
	}
}
