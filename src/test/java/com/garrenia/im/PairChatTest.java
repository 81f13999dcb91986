package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.PairChatActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ContactInfo;

import org.junit.Test;

/** The group chat's info screen, opened from the chat's title bar, names the group and clears its chat log, also in the open chat. */
public class PairChatTest extends ImBase {

	@Test
	public void groupChatLogClearedFromTheChatInfoScreen() throws Exception {
		int gid = host.addImGroup(0, "销售群", peer, peer, me);
		login();
		peerLogin();
		peerSays(3, gid, "大家好");
		ChatActivity chat = openChat(new Intent().putExtra("uInfo", new ContactInfo(gid, 0, "销售群")).putExtra("flag", 5));
		assertTrue(HostLoop.until(app, 8000, () -> chat.adapter.getCount() == 1));
		assertEquals(1, ChatlogModel.getDiscussTotalCount(app, gid));

		chat.findViewById(R.id.txtInfo).performClick();
		assertTrue(HostLoop.until(app, 3000, () -> HostLoop.top() instanceof PairChatActivity));
		PairChatActivity info = (PairChatActivity) HostLoop.top();
		assertEquals("销售群", ((TextView) info.findViewById(R.id.pair_chat_name)).getText().toString());
		Thread.sleep(600); // CommonUtils.isFastDoubleClick drops a tap within 0.5 s of the last one
		info.findViewById(R.id.pair_chat_clear).performClick();
		assertEquals(0, chat.adapter.getCount());
		assertEquals(0, ChatlogModel.getDiscussTotalCount(app, gid));
	}
}
