package com.garrenia.crm;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.EcFriendActivity;
import com.garrenia.activity.EcFriendInfoActivityNew;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.model.ContactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 联系人 → EC好友: my EC friend on the server is listed, and its row opens its details, from which 发消息 opens a chat with it. */
@RunWith(RobolectricTestRunner.class)
public class EcFriendTest {

	@Test
	public void friendIsListedAndOpens() throws Exception {
		CrmSession s = new CrmSession();
		int friend = s.host.addEcFriend(s.uid, "赵六", "13700000009", "外贸公司");
		ListView list = otherFriends(s);
		assertTrue(User.texts(list), s.until(() -> User.texts(list).contains("赵六")));
		User.tapRow(list, "赵六");
		EcFriendInfoActivityNew info = User.await(EcFriendInfoActivityNew.class, 5000);
		assertTrue(s.until(() -> User.texts(info.findViewById(R.id.ec_friendinfo_name)).contains("赵六")
				&& User.texts(info.getWindow().getDecorView()).contains("外贸公司")));
		assertTrue(s.until(() -> ContactInfo.getContactInfo(info, friend) != null));// the server's details of the friend, kept
		User.tap(info.findViewById(R.id.ec_friend_info_send));// 发消息
		ChatActivity chat = User.await(ChatActivity.class, 5000);
		assertTrue(User.texts(chat.getWindow().getDecorView()), User.texts(chat.getWindow().getDecorView()).contains("赵六"));
	}

	/** An account with a thousand EC friends sees them listed (one delete of the friends no longer listed, not a chain of 1000 conditions). */
	@Test
	public void thousandFriendsAreListed() throws Exception {
		CrmSession s = new CrmSession();
		for (int i = 0; i < 1000; i++) {
			s.host.addEcFriend(s.uid, "好友" + i, String.valueOf(13700010000L + i), "外贸公司");
		}
		ListView list = otherFriends(s);
		assertTrue(User.texts(list), s.until(() -> User.texts(list).contains("好友0")));
	}

	/** Logs in, opens 联系人 → EC好友 and taps the 其他 group; returns the friend list. */
	private static ListView otherFriends(CrmSession s) throws Exception {
		MainActivity main = s.logIn();
		User.tap(main.findViewById(R.id.radContacts));
		ListView menu = (ListView) main.findViewById(R.id.contacts_listview);
		assertTrue(s.until(() -> !User.texts(menu).contains("正在刷新...")));// the tab's first load done
		assertTrue(s.until(() -> main.viewContacts.L_getFriend));// the friends' download is done: till then the row ignores taps
		User.tap((View) ContactsMenuTest.label(menu, "EC好友").getParent());
		EcFriendActivity friends = User.await(EcFriendActivity.class, 5000);
		ListView list = friends.viewFriend.get_listView();
		assertTrue(User.texts(list), s.until(() -> User.texts(list).contains("其他")));
		User.tapRow(list, "其他");
		return list;
	}
}
