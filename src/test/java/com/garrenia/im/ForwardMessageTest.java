package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.ChatForwardActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SelContactActivity;
import com.garrenia.dialog.DialogDoubleButton;
import com.garrenia.host.HostLoop;
import com.garrenia.host.ImLink;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Long-press a message from 乙 → 转发 → 我的同事 → 丙 → 确定: the text reaches 丙 from the new chat. */
public class ForwardMessageTest extends ImBase {

	@Test
	public void receivedTextForwardedToAColleagueReachesHim() throws Exception {
		int third = host.addAccount("13800000023", "pc", "丙");
		MainActivity main = login();
		peerLogin();
		LinkedBlockingQueue<JSONObject> toThird = new LinkedBlockingQueue<JSONObject>();
		ImLink thirdLink = client(third, toThird);
		ChatActivity chat = chatWithPeer(main, "报价单明天发");
		HostLoop.until(app, 100, () -> false); // the list lays its rows out
		chat.listView.getChildAt(0).findViewById(R.id.lay_chat).performLongClick();
		User.tap(chat.myPopupWindow.getContentView().findViewById(R.id.tv_forward));

		ChatForwardActivity forward = User.await(ChatForwardActivity.class, 3000);
		ListView targets = forward.findViewById(R.id.chatforward_list);
		assertTrue(HostLoop.until(app, 3000, () -> User.texts(targets).contains("我的同事")));
		User.tapRow(targets, "我的同事");
		ListView list = User.await(SelContactActivity.class, 3000).viewEcContact.get_listView();
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(list).contains("丙\n")));
		User.tapRow(list, "丙\n");
		User.tap(DialogDoubleButton.view.findViewById(R.id.btnSubmit));// 确定 of "发送到 丙"

		assertTrue(HostLoop.until(app, 5000, () -> !toThird.isEmpty()));
		JSONObject got = toThird.poll(1, TimeUnit.SECONDS);
		assertEquals(1, got.getInt("flag"));
		assertEquals(me, got.getInt("send"));
		assertEquals("报价单明天发", got.getJSONArray("parts").getString(0));
		thirdLink.close();
	}
}
