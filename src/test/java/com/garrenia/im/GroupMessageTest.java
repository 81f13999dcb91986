package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ContactInfo;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** A group unknown to the app is synced when its first message arrives; a reply typed in the group chat reaches the members. */
public class GroupMessageTest extends ImBase {

	@Test
	public void groupTextIsListedAndTheReplyReachesTheMembers() throws Exception {
		int gid = host.addImGroup(0, "销售群", peer, peer, me);
		MainActivity main = loginToMain();
		peerLogin();
		peerSays(3, gid, "大家好");
		assertTrue(HostLoop.until(app, 8000, () -> main.viewContactLog.adapter.getItemByUid(gid, 5) != null
				&& "销售群".equals(main.viewContactLog.adapter.getItemByUid(gid, 5).getUname())));
		assertEquals("乙：大家好", main.viewContactLog.adapter.getItemByUid(gid, 5).getContent());

		ChatActivity chat = openChat(new Intent().putExtra("uInfo", new ContactInfo(gid, 1, "销售群")).putExtra("flag", 5));
		((EditText) chat.findViewById(R.id.input)).setText("收到");
		chat.findViewById(R.id.btnSend).performClick();
		HostLoop.until(app, 5000, () -> !toPeer.isEmpty());
		JSONObject got = toPeer.poll(1, TimeUnit.SECONDS);
		assertEquals(3, got.getInt("flag"));
		assertEquals(gid, got.getInt("recv"));
		assertEquals(me, got.getInt("send"));
		assertEquals("收到", got.getJSONArray("parts").getString(0));
	}
}
