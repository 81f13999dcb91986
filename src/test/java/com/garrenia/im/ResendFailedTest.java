package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ChatlogModel;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** A text the relay refuses is marked failed in the chat, and resent once the relay accepts again. */
public class ResendFailedTest extends ImBase {

	@Test
	public void failedTextIsResentWhenTheRelayAcceptsAgain() throws Exception {
		MainActivity main = login();
		peerLogin();
		ChatActivity chat = chatWithPeer(main, "在吗");
		host.refuseTalk(me, true);
		User.type(chat, R.id.input, "明天见");
		User.tap(chat.findViewById(R.id.btnSend));
		assertTrue(HostLoop.until(app, 5000, () -> chat.adapter.getCount() == 2 && ((ChatlogModel) chat.adapter.getItem(1)).getSendState() == 1));
		assertTrue(toPeer.isEmpty());

		host.refuseTalk(me, false);
		assertTrue(HostLoop.until(app, 8000, () -> !toPeer.isEmpty()
				&& ((ChatlogModel) chat.adapter.getItem(1)).getSendState() == 0));
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals("明天见", got.getJSONArray("parts").getString(0));
		assertEquals(2, chat.adapter.getCount());
	}
}
