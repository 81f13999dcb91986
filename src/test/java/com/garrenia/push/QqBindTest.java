package com.garrenia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garrenia.User;
import com.garrenia.activity.CommunicationActivity;
import com.garrenia.activity.QqLoginActivity;
import com.garrenia.activity.R;
import com.garrenia.crm.PhoneBook;
import com.garrenia.dialog.DialogSingleButton;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Binding the account to QQ through QQ sign-in (the QQ stand-in plays the QQ program). */
@RunWith(RobolectricTestRunner.class)
public class QqBindTest extends PushBase {

	@After
	public void signOutOfQq() {
		Tencent.openId = null;
		Tencent.nickname = null;
	}

	@Test
	public void serverRefusalOfTheBindingIsShownAndNothingIsBound() throws Exception {
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");// the phone's address book, which CommunicationActivity reads
		// 设置 tab → 通讯绑定 → QQ
		User.tap(main.findViewById(R.id.radSet));
		User.tap(main.viewSet.findViewById(R.id.commication_lay));
		User.tap(User.await(CommunicationActivity.class, 5000).findViewById(R.id.qq_btn));
		QqLoginActivity a = User.await(QqLoginActivity.class, 5000);
		synchronized (host.db) {
			host.db.accounts.get(uid).put("_key", "stale");// a login elsewhere meanwhile
		}
		Tencent.openId = "OPENID0001";// the QQ program signs the user in
		User.tap(a.findViewById(R.id.qq_bind));
		assertTrue(until(8000, () -> DialogSingleButton.view != null && User.texts(DialogSingleButton.view).contains("身份过期")));
		User.tap(DialogSingleButton.view.findViewById(R.id.btnExit));
		assertEquals(View.VISIBLE, a.findViewById(R.id.qq_bind).getVisibility());
		synchronized (host.db) {
			assertNull(host.db.accounts.get(uid).optJSONObject("_qq"));
		}
	}
}
