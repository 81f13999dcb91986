package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.ChoiceContactActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** 消息 tab → + → 创建讨论组: the colleagues picked make a discussion on the server, its chat opens and a message there reaches the peer. */
public class DiscussionCreateTest extends ImBase {

	@Test
	public void discussionCreatedFromTheMessageTabReachesThePeer() throws Exception {
		int third = host.addAccount("13800000023", "pc", "丙");
		MainActivity main = login();
		peerLogin();
		User.tap(main.viewContactLog.findViewById(R.id.ivAdd));
		User.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layCreateDiscusion));
		ChoiceContactActivity chooser = User.await(ChoiceContactActivity.class, 3000);
		User.tap(chooser.findViewById(R.id.lay_company));
		ListView list = chooser.viewEcContact.get_listView();
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(list).contains("乙") && User.texts(list).contains("丙")));
		for (int i = 0; i < list.getChildCount(); i++) {
			if (User.texts(list.getChildAt(i)).matches("(?s).*[乙丙].*")) {
				User.tap(list.getChildAt(i)); // the row's own click ticks its box
			}
		}
		User.tap(chooser.select_view.textview);// 确定

		ChatActivity chat = User.await(ChatActivity.class, 8000);
		assertEquals(6, chat.chatFlag);
		JSONObject g = host.db.imGroups.get(chat.uInfo.getUid());
		assertEquals(1, g.getInt("type"));
		assertEquals(3, g.getJSONArray("members").length());
		assertTrue(g.getJSONArray("members").toString().contains(String.valueOf(peer)));

		((EditText) chat.findViewById(R.id.input)).setText("开会");
		User.tap(chat.findViewById(R.id.btnSend));
		HostLoop.until(app, 5000, () -> !toPeer.isEmpty());
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals(2, got.getInt("flag"));
		assertEquals(chat.uInfo.getUid(), got.getInt("recv"));
		assertEquals("开会", got.getJSONArray("parts").getString(0));
	}
}
