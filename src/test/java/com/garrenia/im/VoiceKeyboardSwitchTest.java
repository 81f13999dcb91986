package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.junit.Test;

/** In the chat the voice button switches to the voice panel and back to the keyboard, which closes the panel. */
public class VoiceKeyboardSwitchTest extends ImBase {

	@Test
	public void voiceThenKeyboardClosesThePanel() throws Exception {
		MainActivity main = login();
		peerLogin();
		peerSays(1, me, "你好");
		ListView list = (ListView) main.findViewById(R.id.lvContactLog);
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(list).contains("乙")));
		User.tapRow(list, "乙");
		ChatActivity chat = User.await(ChatActivity.class, 5000);

		User.tap(chat.findViewById(R.id.btnVoiceModel));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_chat_vioce).getVisibility());
		User.tap(chat.findViewById(R.id.btnVoiceModel));
		HostLoop.until(app, 300, () -> false);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.input).getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.viewChatPanel).getVisibility());
	}
}
