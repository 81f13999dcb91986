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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Texts the relay refuses are marked failed in the chat, and each is resent once (only once) when the relay accepts again, the chat left open. */
public class ResendFailedTest extends ImBase {

	/** 乙 writes first; 甲 writes two texts in the chat while the relay refuses them (and their first resend): the chat, both rows failed */
	ChatActivity twoRefused() throws Exception {
		MainActivity main = login();
		peerLogin();
		ChatActivity chat = chatWithPeer(main, "在吗");
		host.refuseTalk(me, true);
		User.type(chat, R.id.input, "明天见");
		User.tap(chat.findViewById(R.id.btnSend));
		User.type(chat, R.id.input, "早点");
		User.tap(chat.findViewById(R.id.btnSend));
		assertTrue(HostLoop.until(app, 5000, () -> chat.adapter.getCount() == 3 && ((ChatlogModel) chat.adapter.getItem(1)).getSendState() == 1
				&& ((ChatlogModel) chat.adapter.getItem(2)).getSendState() == 1));
		HostLoop.until(app, 1000, () -> false);// the first resend is refused too
		assertTrue(toPeer.isEmpty());
		return chat;
	}

	@Test
	public void failedTextIsResentWhenTheRelayAcceptsAgain() throws Exception {
		ChatActivity chat = twoRefused();
		host.refuseTalk(me, false);
		User.type(chat, R.id.input, "九点");// written on while the failed texts await their resend
		User.tap(chat.findViewById(R.id.btnSend));
		assertTrue(HostLoop.until(app, 8000, () -> toPeer.size() >= 3
				&& ((ChatlogModel) chat.adapter.getItem(1)).getSendState() == 0 && ((ChatlogModel) chat.adapter.getItem(2)).getSendState() == 0));
		HostLoop.until(app, 1000, () -> false);// a second copy would come meanwhile
		List<String> got = new ArrayList<String>();
		for (JSONObject m : toPeer) {
			got.add(m.getJSONArray("parts").getString(0));
		}
		Collections.sort(got);
		assertEquals("each once", "[九点, 早点, 明天见]", got.toString());
		assertEquals(4, chat.adapter.getCount());
	}

	@Test
	public void failedTextsAreResentWithoutANewText() throws Exception {
		ChatActivity chat = twoRefused();
		host.refuseTalk(me, false);
		peerSays(1, me, "好");// 乙 writes again, 甲 writes nothing
		assertTrue(HostLoop.until(app, 8000, () -> toPeer.size() >= 2 && chat.adapter.getCount() == 4
				&& ((ChatlogModel) chat.adapter.getItem(1)).getSendState() == 0 && ((ChatlogModel) chat.adapter.getItem(2)).getSendState() == 0));
		HostLoop.until(app, 1000, () -> false);// a second copy would come meanwhile
		assertEquals(2, toPeer.size());
	}
}
