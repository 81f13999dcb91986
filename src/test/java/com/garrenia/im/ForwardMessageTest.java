package com.garrenia.im;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.ChatForwardActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SelContactActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.host.ImLink;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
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
		View row = chat.adapter.getView(0, null, chat.listView);
		row.findViewById(R.id.lay_chat).performLongClick();
		chat.myPopupWindow.getContentView().findViewById(R.id.tv_forward).performClick();

		assertTrue(HostLoop.until(app, 3000, () -> HostLoop.top() instanceof ChatForwardActivity));
		ChatForwardActivity forward = (ChatForwardActivity) HostLoop.top();
		ListView targets = forward.findViewById(R.id.chatforward_list);
		assertTrue(HostLoop.until(app, 3000, () -> targets.getAdapter() != null));
		targets.performItemClick(null, 0, 0);// 我的同事
		assertTrue(HostLoop.until(app, 3000, () -> HostLoop.top() instanceof SelContactActivity));
		SelContactActivity sel = (SelContactActivity) HostLoop.top();
		ListView list = sel.viewEcContact.get_listView();
		int[] pos = { -1 };
		assertTrue(HostLoop.until(app, 5000, () -> (pos[0] = position(list, "丙")) >= 0));
		Thread.sleep(600);// CommonUtils.isFastDoubleClick drops a tap within 0.5 s of the last one
		list.performItemClick(null, pos[0], 0);
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(sel.getSystemService(Context.WINDOW_SERVICE))).getViews();
		windows.get(windows.size() - 1).findViewById(R.id.btnSubmit).performClick();// 确定 of "发送到 丙"

		assertTrue(HostLoop.until(app, 5000, () -> !toThird.isEmpty()));
		JSONObject got = toThird.poll(1, TimeUnit.SECONDS);
		assertEquals(1, got.getInt("flag"));
		assertEquals(me, got.getInt("send"));
		assertEquals("报价单明天发", got.getJSONArray("parts").getString(0));
		thirdLink.close();
	}

	/** position in the list (headers included) of the row that shows name */
	static int position(ListView list, String name) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (User.texts(list.getAdapter().getView(i, null, list)).contains(name + "\n")) {
				return i;
			}
		}
		return -1;
	}
}
