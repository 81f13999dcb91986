package com.garrenia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.WebCustomerActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;

import org.json.JSONArray;
import org.junit.Test;

/** 设置 → 网站客服 lists the web visitor talking to the user; the visitor tapped opens the visitor chat, and the reply reaches the visitor; the visitor's message read in the open chat is not counted unread after it. */
public class WebVisitorTest extends ImBase {

	@Test
	public void visitorListedOpensTheChatAndTheReplyReachesTheVisitor() throws Exception {
		HostStore.put(host.db.accounts.get(me), "_cs", new JSONArray().put(7)); // the user serves scheme 7 of the company's site
		host.relay.addVisitor(90011, "g-90011", "北京访客", 7, me);
		MainActivity main = login();
		WebCustomerActivity web = openWebCustomer(main);
		ListView list = web.layViewPlan.layConversation.conListView;
		assertTrue(HostLoop.until(app, 8000, () -> User.texts(list).contains("北京访客")));
		User.tap(list.getChildAt(0)); // the row's own click opens the chat
		ChatActivity chat = User.await(ChatActivity.class, 5000);
		assertEquals(90011, chat.uInfo.getUid());
		assertEquals(7, chat.chatFlag);

		((EditText) chat.findViewById(R.id.input)).setText("您好，请问需要什么帮助？");
		User.tap(chat.findViewById(R.id.btnSend));
		JSONArray said = host.db.visitors.get(90011).getJSONArray("_said");
		assertTrue(HostLoop.until(app, 5000, () -> said.length() == 1));
		assertEquals("您好，请问需要什么帮助？", said.getString(0));

		int rows = chat.adapter.getCount();
		host.relay.visitorWrites(90011, "想问下价格"); // read in the open chat
		assertTrue(HostLoop.until(app, 5000, () -> chat.adapter.getCount() == rows + 1));
		User.tap(chat.findViewById(R.id.chat_return));
		assertTrue(HostLoop.until(app, 5000, () -> HostLoop.top() == web));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the phone's back key
		assertTrue(HostLoop.until(app, 5000, () -> HostLoop.top() == main));
		User.tap(main.findViewById(R.id.radConversation));
		host.relay.visitorWrites(90011, "还在吗"); // the one unread
		TextView count = (TextView) main.findViewById(R.id.txtVisitorCount); // the 消息 tab's 网站访客
		assertTrue(HostLoop.until(app, 8000, count::isShown));
		assertEquals("1", count.getText().toString());
	}
}
