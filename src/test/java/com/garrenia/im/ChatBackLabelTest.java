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
import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.LinkedBlockingQueue;

/** A message of another chat while a chat opened from the 消息 tab is open adds one to its back label, also when it was opened with no other chat unread. */
public class ChatBackLabelTest extends ImBase {

	@Test
	public void otherChatsMessagesShowOnTheBackLabel() throws Exception {
		int third = host.addAccount("13800000023", "pc", "丙");
		MainActivity main = login();
		peerLogin();
		ImLink thirdLink = client(third, new LinkedBlockingQueue<JSONObject>());
		JSONObject says = HostStore.obj("op", "talk", "kind", "talk", "platform", 0, "flag", 1, "type", 2, "recv", me, "name", "丙",
				"parts", new JSONArray().put("丙：方案收到了吗"));
		peerSays(1, me, "乙：明天开会");
		ListView list = (ListView) main.viewContactLog.findViewById(R.id.lvContactLog);
		assertTrue(HostLoop.until(app, 8000, () -> User.texts(list).contains("乙：明天开会")));
		User.tapRow(list, "乙：明天开会");
		ChatActivity chat = User.await(ChatActivity.class, 5000);
		TextView back = (TextView) chat.findViewById(R.id.tab_clickbalbe);
		assertEquals("消息", back.getText().toString()); // no other chat has unread messages

		assertEquals(0, thirdLink.call(says).getInt("result"));
		assertTrue(HostLoop.until(app, 5000, () -> back.getText().toString().equals("消息(1)")));
		assertEquals(0, thirdLink.call(says).getInt("result"));
		assertTrue(HostLoop.until(app, 5000, () -> back.getText().toString().equals("消息(2)")));
		thirdLink.close();
	}
}
