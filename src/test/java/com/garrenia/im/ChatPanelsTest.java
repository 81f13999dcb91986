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

/** The chat's panels: the voice button switches to the voice panel and back to the keyboard, which closes the panel; in voice mode the voice arrow folds the voice panel and unfolds it; the plus button opens and closes the function panel. */
public class ChatPanelsTest extends ImBase {

	/** the chat with the peer, from the 消息 tab's row once the peer wrote */
	ChatActivity chatFromMessages() throws Exception {
		MainActivity main = login();
		peerLogin();
		peerSays(1, me, "你好");
		ListView list = (ListView) main.findViewById(R.id.lvContactLog);
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(list).contains("乙")));
		User.tapRow(list, "乙");
		return User.await(ChatActivity.class, 5000);
	}

	@Test
	public void plusOpensThenClosesTheFunctionPanel() throws Exception {
		ChatActivity chat = chatFromMessages();
		User.tap(chat.findViewById(R.id.btn_app_panel));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.viewChatPanel).getVisibility());
		assertTrue(chat.findViewById(R.id.iv_shortCut).isShown());
		User.tap(chat.findViewById(R.id.btn_app_panel));
		assertEquals(View.GONE, chat.findViewById(R.id.viewChatPanel).getVisibility());
	}

	@Test
	public void voiceThenKeyboardClosesThePanel() throws Exception {
		ChatActivity chat = chatFromMessages();

		User.tap(chat.findViewById(R.id.btnVoiceModel));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_chat_vioce).getVisibility());
		User.tap(chat.findViewById(R.id.btnVoiceModel));
		HostLoop.until(app, 300, () -> false);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.input).getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.viewChatPanel).getVisibility());
	}

	@Test
	public void voiceArrowFoldsThenUnfoldsTheVoicePanel() throws Exception {
		ChatActivity chat = chatFromMessages();
		User.tap(chat.findViewById(R.id.btnVoiceModel));
		User.tap(chat.findViewById(R.id.btn_app_voice));
		assertEquals(View.GONE, chat.findViewById(R.id.viewChatPanel).getVisibility());
		User.tap(chat.findViewById(R.id.btn_app_voice));
		assertTrue(chat.findViewById(R.id.ll_chat_vioce).isShown());
	}
}
