package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** A group unknown to the app is synced when its first message arrives; a reply typed in the group chat reaches the members. */
public class GroupMessageTest extends ImBase {

	@Test
	public void groupTextIsListedAndTheReplyReachesTheMembers() throws Exception {
		int gid = host.addImGroup(0, "销售群", peer, peer, me);
		MainActivity main = login();
		peerLogin();
		peerSays(3, gid, "大家好");
		assertTrue(HostLoop.until(app, 8000, () -> main.viewContactLog.adapter.getItemByUid(gid, 5) != null
				&& "销售群".equals(main.viewContactLog.adapter.getItemByUid(gid, 5).getUname())));
		assertEquals("乙：大家好", main.viewContactLog.adapter.getItemByUid(gid, 5).getContent());

		ChatActivity chat = tapConversation(main, "销售群");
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
