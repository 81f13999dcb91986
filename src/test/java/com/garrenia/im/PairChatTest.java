package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PairChatActivity;
import com.garrenia.activity.R;
import com.garrenia.crm.PhoneBook;
import com.garrenia.host.HostLoop;
import com.garrenia.model.GarreNiaUserNode;

import org.junit.Test;

/** A client's one-to-one chat: its info screen, opened from the chat's title bar, names the client and opens the client's details by its crm id. */
public class PairChatTest extends ImBase {

	@Test
	public void clientChatInfoOpensTheClientDetails() throws Exception {
		PhoneBook.install();// the details screen looks the client's mobile up in the phone book
		int crmid = host.addClient(me, "乙", "13800000022", "某某公司");
		host.db.clients.get(crmid).put("f_friend_id", peer);// the client talks to me through the IM account 乙
		MainActivity main = login();
		peerLogin();
		assertTrue(HostLoop.until(app, 8000, () -> GarreNiaUserNode.getClientsByFriendID(app, peer) != null));
		ChatActivity chat = chatWithPeer(main, "在吗");

		User.tap(chat.findViewById(R.id.txtInfo));
		PairChatActivity info = User.await(PairChatActivity.class, 3000);
		assertEquals("乙", ((TextView) info.findViewById(R.id.pair_chat_name)).getText().toString());
		User.tap(info.findViewById(R.id.pair_chat_info));
		ClientInfoActivityNew client = User.await(ClientInfoActivityNew.class, 3000);
		assertEquals("乙", ((TextView) client.findViewById(R.id.ec_client_name)).getText().toString());
		assertEquals(crmid, client.uid);
	}
}
