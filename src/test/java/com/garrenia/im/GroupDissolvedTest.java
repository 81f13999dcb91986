package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ContactInfo;

import org.junit.Test;

/** Opening the chat of a group the server has dissolved says so and hides the input bar. */
public class GroupDissolvedTest extends ImBase {

	@Test
	public void chatOfADissolvedGroupTellsTheUserAndDisablesInput() throws Exception {
		int gid = host.addImGroup(0, "销售群", peer, peer, me);
		login();
		synchronized (host.db) {
			host.db.imGroups.remove(gid);// dissolved by its creator
		}
		ChatActivity chat = openChat(new Intent().putExtra("uInfo", new ContactInfo(gid, 1, "销售群")).putExtra("flag", 5));
		View bottom = chat.findViewById(R.id.chatLayBottom);
		assertTrue(HostLoop.until(app, 5000, () -> bottom.getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.layPCOnlinePrompt).getVisibility());
		assertEquals(app.getString(R.string.str_group_null), ((TextView) chat.findViewById(R.id.txtPcOnlinePrompt)).getText().toString());
	}
}
