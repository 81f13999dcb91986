package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garrenia.activity.ChatActivity;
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
		login();
		peerLogin();
		ChatActivity chat = openChat();
		host.refuseTalk(me, true);
		((EditText) chat.findViewById(R.id.input)).setText("明天见");
		chat.findViewById(R.id.btnSend).performClick();
		assertTrue(HostLoop.until(app, 5000, () -> ((ChatlogModel) chat.adapter.getItem(0)).getSendState() == 1));
		assertTrue(toPeer.isEmpty());

		host.refuseTalk(me, false);
		assertTrue(HostLoop.until(app, 8000, () -> !toPeer.isEmpty()
				&& ((ChatlogModel) chat.adapter.getItem(0)).getSendState() == 0));
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals("明天见", got.getJSONArray("parts").getString(0));
		assertEquals(1, chat.adapter.getCount());
	}
}
