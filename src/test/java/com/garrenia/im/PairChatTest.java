package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PairChatActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.model.GarreNiaUserNode;

import org.junit.Test;

/** A client's one-to-one chat: its info screen, opened from the chat's title bar, names the client and opens the client's details by its crm id. */
public class PairChatTest extends ImBase {

	@Test
	public void clientChatInfoOpensTheClientDetails() throws Exception {
		int crmid = host.addClient(me, "乙", "13800000022", "某某公司");
		host.db.clients.get(crmid).put("f_friend_id", peer);// the client talks to me through the IM account 乙
		MainActivity main = login();
		peerLogin();
		assertTrue(HostLoop.until(app, 8000, () -> GarreNiaUserNode.getClientsByFriendID(app, peer) != null));
		ChatActivity chat = chatWithPeer(main, "在吗");

		User.tap(chat.findViewById(R.id.txtInfo));
		assertTrue(HostLoop.until(app, 3000, () -> HostLoop.top() instanceof PairChatActivity));
		PairChatActivity info = (PairChatActivity) HostLoop.top();
		assertEquals("乙", ((TextView) info.findViewById(R.id.pair_chat_name)).getText().toString());
		Thread.sleep(600); // CommonUtils.isFastDoubleClick drops a tap within 0.5 s of the last one
		info.findViewById(R.id.pair_chat_info).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(ClientInfoActivityNew.class.getName(), next.getComponent().getClassName());
		assertEquals(crmid, next.getIntExtra("uid", 0));
		assertEquals(peer, next.getIntExtra("firendID", 0));
	}
}
