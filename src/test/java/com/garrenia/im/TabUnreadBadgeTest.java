package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;
import com.garrenia.host.ImLink;

import org.json.JSONArray;
import org.junit.Test;

/** Once the 消息 tab shows the rows, the 会话 tab's badge counts every unread message in them, and again once a chat was read. */
public class TabUnreadBadgeTest extends ImBase {

	@Test
	public void badgeCountsTheNewestMessages() throws Exception {
		int third = host.addAccount("13800000023", "pc", "丙");
		MainActivity main = login();
		peerLogin();
		ImLink thirdLink = client(third, null);
		for (int i = 1; i <= 3; i++) {
			peerSays(1, me, "乙说" + i);
			assertEquals(0, thirdLink.call(HostStore.obj("op", "talk", "kind", "talk", "platform", 0, "flag", 1, "type", 2, "recv", me, "name", "丙",
					"parts", new JSONArray().put("丙说" + i))).getInt("result"));
		}
		ListView list = (ListView) main.viewContactLog.findViewById(R.id.lvContactLog);
		assertTrue(HostLoop.until(app, 8000, () -> User.texts(list).contains("乙说3") && User.texts(list).contains("丙说3")));
		TextView badge = (TextView) main.findViewById(R.id.txtTabUnRead);
		assertTrue(User.texts(list) + badge.getText(), HostLoop.until(app, 3000, () -> badge.isShown() && "6".equals(badge.getText().toString())));
		// 乙's three read in the chat, back on the main screen the badge counts 丙's three
		ChatActivity chat = tapConversation(main, "乙说3");
		assertTrue(HostLoop.until(app, 5000, () -> chat.adapter.getCount() == 3 && User.queryInt("select unread from tb_contactlog where uid=?", "" + peer) == 0));
		User.tap(chat.findViewById(R.id.chat_return));
		assertTrue(User.texts(list) + badge.getText(), HostLoop.until(app, 3000, () -> HostLoop.top() == main && "3".equals(badge.getText().toString())));
		thirdLink.close();
	}
}
