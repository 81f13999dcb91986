package com.garrenia.im;

import static org.junit.Assert.assertEquals;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.R;
import com.garrenia.control.SmileControl;
import com.garrenia.host.HostLoop;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** An emoji tapped in the chat's emoji panel goes into the input and reaches the peer as its text code. */
public class EmojiMessageTest extends ImBase {

	@Test
	public void tappedEmojiIsSentAsItsCode() throws Exception {
		login();
		peerLogin();
		ChatActivity chat = openChat();
		SmileControl emoji = (SmileControl) chat.findViewById(R.id.mEmoView);
		emoji.mEmoView.performItemClick(null, 1, 1);// the second face of the first page
		chat.findViewById(R.id.btnSend).performClick();
		HostLoop.until(app, 5000, () -> !toPeer.isEmpty());
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals("talk", got.getString("ev"));
		assertEquals("[:01)]", got.getJSONArray("parts").getString(0));
	}
}
