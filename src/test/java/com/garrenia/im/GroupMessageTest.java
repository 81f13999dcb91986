package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.ChatForwardActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** A group unknown to the app is synced when its first message arrives; a reply typed in the group chat reaches the members; 转发 lists the group with its member count. */
public class GroupMessageTest extends ImBase {

	@Test
	public void groupTextIsListedAndTheReplyReachesTheMembers() throws Exception {
		MainActivity main = login();
		peerLogin();
		int gid = host.addImGroup(0, "销售群", peer, peer, me); // made after the login: first met through its message
		peerSays(3, gid, "大家好");
		assertTrue(HostLoop.until(app, 8000, () -> main.viewContactLog.adapter.getItemByUid(gid, 5) != null
				&& "销售群".equals(main.viewContactLog.adapter.getItemByUid(gid, 5).getUname())));
		assertEquals("乙：大家好", main.viewContactLog.adapter.getItemByUid(gid, 5).getContent());

		ChatActivity chat = tapConversation(main, "销售群");
		// the chat read, 转发's 最近联系 still shows the group's member count
		assertTrue(HostLoop.until(app, 5000, () -> chat.listView.getChildCount() == 1));
		chat.listView.getChildAt(0).findViewById(R.id.lay_chat).performLongClick();
		User.tap(chat.myPopupWindow.getContentView().findViewById(R.id.tv_forward));
		ChatForwardActivity forward = User.await(ChatForwardActivity.class, 3000);
		ListView targets = forward.findViewById(R.id.chatforward_list);
		assertTrue(HostLoop.until(app, 3000, () -> User.texts(targets).contains("销售群")));
		assertTrue(User.texts(targets), User.texts(targets).contains("(2人)"));
		User.tap(forward.findViewById(R.id.chatforward_cancel));
		assertTrue(HostLoop.until(app, 3000, () -> HostLoop.top() == chat));
		User.type(chat, R.id.input, "收到");
		User.tap(chat.findViewById(R.id.btnSend));
		HostLoop.until(app, 5000, () -> !toPeer.isEmpty());
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals(3, got.getInt("flag"));
		assertEquals(gid, got.getInt("recv"));
		assertEquals(me, got.getInt("send"));
		assertEquals("收到", got.getJSONArray("parts").getString(0));
	}
}
