package com.garrenia.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SetActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.service.CommunicationService;

import org.junit.Test;

/** Texts 乙 wrote while 甲 was logged out are in the chat 甲 opens from the 消息 tab; reading it clears the row's count, and after the next login it counts the new texts only. */
public class OfflineMessagesTest extends ImBase {

	@Test
	public void textsWrittenWhileLoggedOutAreShownInTheChat() throws Exception {
		peerLogin();
		peerSays(1, me, "早上好");
		peerSays(1, me, "下午开会");
		peerSays(1, me, "带上合同");
		peerSays(1, me, "三点见");
		MainActivity main = login();
		ListView rows = (ListView) main.viewContactLog.findViewById(R.id.lvContactLog);
		assertTrue(User.texts(rows), HostLoop.until(app, 8000, () -> rows.isShown() && User.texts(rows).contains("三点见") && unread() == 4));
		User.tapRow(rows, "三点见");
		ChatActivity chat = User.await(ChatActivity.class, 3000);
		String shown = User.texts(chat.findViewById(R.id.list_chat_item));
		assertTrue(shown, shown.contains("早上好") && shown.contains("三点见"));
		assertTrue("the read chat's count in tb_contactlog: " + unread(), HostLoop.until(app, 5000, () -> unread() == 0));

		User.tap(chat.findViewById(R.id.chat_return));
		User.tap(main.findViewById(R.id.radSet));
		User.tap(main.viewSet.findViewById(R.id.laySet));
		User.tap(User.await(SetActivity.class, 5000).findViewById(R.id.btn_exit));
		User.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnExitLog));
		LoginActivity login = User.await(LoginActivity.class, 5000);
		assertTrue(HostLoop.until(app, 5000, () -> CommunicationService.isOnKickoff)); // logged off the relay
		peerSays(1, me, "改到四点");
		peerSays(1, me, "收到请回");
		User.typeLogin(login, "13800000021", "pa");
		ListView again = (ListView) User.await(MainActivity.class, 15000).viewContactLog.findViewById(R.id.lvContactLog);
		assertTrue(User.texts(again), HostLoop.until(app, 8000, () -> User.texts(again).contains("收到请回")));
		assertTrue("the count after the next login: " + unread(), HostLoop.until(app, 5000, () -> unread() == 2));
	}

	/** the unread count of 乙's chat row in tb_contactlog */
	int unread() {
		return User.queryInt("select unread from tb_contactlog where uid=? and msgtype=4", String.valueOf(peer));
	}
}
