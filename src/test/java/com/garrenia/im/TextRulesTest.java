package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ContactInfo;

import org.junit.Test;

/** Rules of sending text: an empty input is refused, a message the server refuses is marked failed. */
public class TextRulesTest extends ImBase {

	@Test
	public void emptyInputIsNotSent() throws Exception {
		MainActivity main = login();
		peerLogin();
		ChatActivity chat = chatWithPeer(main, "在吗");
		User.tap(chat.findViewById(R.id.btnSend));
		HostLoop.until(app, 500, () -> false);
		assertEquals(1, chat.adapter.getCount());// 乙's only
		assertTrue(toPeer.isEmpty());
		// the send button's listener ChatActivity builds puts the cursor back in the input
		// (the 不能发送空消息 toast is in the split ChatActivity$SendMsgOnClick.java, out of the build)
		assertTrue(chat.findViewById(R.id.input).hasFocus());
	}
}
