package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Issue 19.3: two texts the relay refused reach the peer once each when it accepts again. */
public class ResendOnceTest extends ImBase {

	@Test
	public void eachFailedTextIsResentOnce() throws Exception {
		MainActivity main = login();
		peerLogin();
		peerSays(1, me, "在吗");
		ListView rows = (ListView) main.viewContactLog.findViewById(R.id.lvContactLog);
		assertTrue(HostLoop.until(app, 8000, () -> rows.isShown() && User.texts(rows).contains("在吗")));
		User.tapRow(rows, "在吗");
		ChatActivity chat = User.await(ChatActivity.class, 3000);
		host.refuseTalk(me, true);
		User.type(chat, R.id.input, "明天见");
		User.tap(chat.findViewById(R.id.btnSend));
		User.type(chat, R.id.input, "九点");
		User.tap(chat.findViewById(R.id.btnSend));
		HostLoop.until(app, 2000, () -> false);// refused, maybe more than once

		host.refuseTalk(me, false);
		HostLoop.until(app, 6000, () -> false);
		List<String> got = new ArrayList<String>();
		for (JSONObject m : toPeer) {
			got.add(m.getJSONArray("parts").getString(0));
		}
		assertEquals(2, got.size());
		assertTrue(got.toString(), got.contains("明天见") && got.contains("九点"));
	}
}
