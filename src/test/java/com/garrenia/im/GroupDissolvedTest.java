package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.junit.Test;

/** Opening the chat of a group the server has dissolved (its conversation row, after a message) says so and hides the input bar. */
public class GroupDissolvedTest extends ImBase {

	@Test
	public void chatOfADissolvedGroupTellsTheUserAndDisablesInput() throws Exception {
		int gid = host.addImGroup(0, "销售群", peer, peer, me);
		MainActivity main = login();
		peerLogin();
		peerSays(3, gid, "大家好");
		assertTrue(HostLoop.until(app, 8000, () -> main.viewContactLog.adapter.getItemByUid(gid, 5) != null
				&& "销售群".equals(main.viewContactLog.adapter.getItemByUid(gid, 5).getUname())));
		synchronized (host.db) {
			host.db.imGroups.remove(gid);// dissolved by its creator
		}
		ChatActivity chat = tapConversation(main, "销售群");
		View bottom = chat.findViewById(R.id.chatLayBottom);
		assertTrue(HostLoop.until(app, 5000, () -> bottom.getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.layPCOnlinePrompt).getVisibility());
		assertEquals(app.getString(R.string.str_group_null), ((TextView) chat.findViewById(R.id.txtPcOnlinePrompt)).getText().toString());
	}
}
