package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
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
		assertTrue(HostLoop.until(app, 3000, () -> HostLoop.top() instanceof ChoiceContactActivity));
		ChoiceContactActivity chooser = (ChoiceContactActivity) HostLoop.top();
		User.tap(chooser.findViewById(R.id.lay_company));
		ListView list = chooser.viewEcContact.get_listView();
		View[] row = new View[2];
		assertTrue(HostLoop.until(app, 5000, () -> (row[0] = User.row(list, "乙")) != null && (row[1] = User.row(list, "丙")) != null));
		row[0].performClick();
		row[1].performClick();
		User.tap(chooser.select_view.textview);// 确定

		assertTrue(HostLoop.until(app, 8000, () -> HostLoop.top() instanceof ChatActivity));
		ChatActivity chat = (ChatActivity) HostLoop.top();
		assertEquals(6, chat.chatFlag);
		JSONObject g = host.db.imGroups.get(chat.uInfo.getUid());
		assertEquals(1, g.getInt("type"));
		assertEquals(3, g.getJSONArray("members").length());
		assertTrue(g.getJSONArray("members").toString().contains(String.valueOf(peer)));

		((EditText) chat.findViewById(R.id.input)).setText("开会");
		chat.findViewById(R.id.btnSend).performClick();
		HostLoop.until(app, 5000, () -> !toPeer.isEmpty());
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals(2, got.getInt("flag"));
		assertEquals(chat.uInfo.getUid(), got.getInt("recv"));
		assertEquals("开会", got.getJSONArray("parts").getString(0));
	}
}
