package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.model.ChatlogModel;

import com.garrenia.host.HostLoop;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** Text between two logged-in users, and offline delivery at the next login. */
public class TextMessageTest extends ImBase {

	@Test
	public void textTypedInTheChatReachesThePeerAndTheReplyIsShown() throws Exception {
		MainActivity main = login();
		peerLogin();
		ChatActivity chat = chatWithPeer(main, "在吗");
		User.type(chat, R.id.input, "你好，乙");
		User.tap(chat.findViewById(R.id.btnSend));
		HostLoop.until(app, 5000, () -> !toPeer.isEmpty());
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals("talk", got.getString("ev"));
		assertEquals(me, got.getInt("send"));
		assertEquals("你好，乙", got.getJSONArray("parts").getString(0));

		peerSays(1, me, "收到了");
		assertTrue(HostLoop.until(app, 5000, () -> chat.adapter.getCount() == 3));
		ChatlogModel reply = (ChatlogModel) chat.adapter.getItem(2);
		assertEquals("收到了", reply.getContent());
		assertEquals(2, reply.getChatState());
	}
}
