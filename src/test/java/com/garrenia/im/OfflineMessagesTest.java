package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.junit.Test;

/** Issue 19.1: texts 乙 wrote while 甲 was logged out are in the chat 甲 opens from the 消息 tab. */
public class OfflineMessagesTest extends ImBase {

	@Test
	public void textsWrittenWhileLoggedOutAreShownInTheChat() throws Exception {
		peerLogin();
		peerSays(1, me, "早上好");
		peerSays(1, me, "下午开会");
		MainActivity main = login();
		ListView rows = (ListView) main.viewContactLog.findViewById(R.id.lvContactLog);
		assertTrue(User.texts(rows), HostLoop.until(app, 8000, () -> rows.isShown() && User.texts(rows).contains("下午开会")));
		User.tapRow(rows, "下午开会");
		ChatActivity chat = User.await(ChatActivity.class, 3000);
		String shown = User.texts(chat.findViewById(R.id.list_chat_item));
		assertTrue(shown, shown.contains("早上好") && shown.contains("下午开会"));
	}
}
