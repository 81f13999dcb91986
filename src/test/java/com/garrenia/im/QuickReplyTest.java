package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garrenia.activity.ActivityShortCut;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ChatShotrcutModel;

import org.junit.Test;

/** The quick replies the server keeps for the user are listed from the chat's quick-reply button; one picked fills the chat input. */
public class QuickReplyTest extends ImBase {

	@Test
	public void quickReplyPickedLandsInTheChatInput() throws Exception {
		host.setQuickReplies(me, "您好，请稍等", "马上回复您");
		MainActivity main = login();
		assertTrue(HostLoop.until(app, 5000, () -> ChatShotrcutModel.getCount(app) == 2));
		peerLogin();
		ChatActivity chat = chatWithPeer(main, "在吗");
		User.tap(chat.findViewById(R.id.btn_app_panel));// the panel of functions
		User.tap(chat.findViewById(R.id.iv_shortCut));
		ActivityShortCut screen = User.await(ActivityShortCut.class, 3000);
		ListView list = (ListView) screen.findViewById(R.id.short_cut_list);
		assertEquals(2, list.getCount());
		User.tapRow(list, "马上回复您");
		assertEquals("马上回复您", chat.chat_input.getText().toString());
		assertTrue(screen.isFinishing());
	}
}
