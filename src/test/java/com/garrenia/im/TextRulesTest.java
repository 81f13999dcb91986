package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ContactInfo;

import org.junit.Test;

/** Rules of sending text: an empty input is refused, a message the server refuses is marked failed. */
public class TextRulesTest extends ImBase {

	@Test
	public void emptyInputIsNotSent() throws Exception {
		ChatActivity chat = openChat();
		chat.findViewById(R.id.btnSend).performClick();
		HostLoop.until(app, 500, () -> false);
		assertEquals(0, chat.adapter.getCount());
		assertTrue(chat.findViewById(R.id.input).hasFocus());
	}

	@Test
	public void textToAnUnknownUserIsMarkedFailed() throws Exception {
		login();
		ChatActivity chat = openChat(new Intent().putExtra("uInfo", new ContactInfo(29999, 1, "丙")).putExtra("flag", 4));
		((EditText) chat.findViewById(R.id.input)).setText("你好");
		chat.findViewById(R.id.btnSend).performClick();
		assertTrue(HostLoop.until(app, 5000, () -> chat.adapter.getCount() == 1
				&& ((ChatlogModel) chat.adapter.getItem(0)).getSendState() == 1));
	}
}
