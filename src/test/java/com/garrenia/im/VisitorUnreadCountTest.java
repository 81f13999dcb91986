package com.garrenia.im;

import static org.junit.Assert.assertTrue;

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
import org.junit.Test;

/** A web visitor's chat opened sets the 消息 tab's visitor count to the messages the visitors left unread (ChatActivity's IGetVTotalUrCount). */
public class VisitorUnreadCountTest extends ImBase {

	@Test
	public void visitorChatCountsTheOtherVisitorsUnreadOnTheMessagesTab() throws Exception {
		HostStore.put(host.db.accounts.get(me), "_cs", new JSONArray().put(7)); // the user serves scheme 7 of the company's site
		host.relay.addVisitor(90032, "g-90032", "广州访客", 7, me);
		MainActivity main = login();
		User.tap(main.findViewById(R.id.radSet));
		View row = main.viewSet.findViewById(R.id.web_customer_lay);
		assertTrue(HostLoop.until(app, 5000, row::isShown));
		User.tap(row);
		ListView list = User.await(WebCustomerActivity.class, 8000).layViewPlan.layConversation.conListView;
		host.relay.visitorArrives(90033, "g-90033", 7, "武汉", "101.2.3.6");
		host.relay.visitorWrites(90033, "在吗");
		host.relay.visitorWrites(90033, "价格多少");
		TextView count = (TextView) main.findViewById(R.id.txtVisitorCount);
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(list).contains("价格多少")));
		for (int i = 0; i < list.getChildCount(); i++) {
			if (User.texts(list.getChildAt(i)).contains("广州访客")) {
				User.tap(list.getChildAt(i));
			}
		}
		User.await(ChatActivity.class, 5000);
		assertTrue(HostLoop.until(app, 3000, () -> "2".equals(count.getText().toString()))); // the other visitor's two messages
	}
}
