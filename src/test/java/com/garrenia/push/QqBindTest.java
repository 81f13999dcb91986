package com.garrenia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garrenia.activity.QqLoginActivity;
import com.garrenia.activity.R;
import com.garrenia.dialog.DialogSingleButton;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J21: binding the account to QQ through QQ sign-in (the QQ stand-in plays the QQ program). */
@RunWith(RobolectricTestRunner.class)
public class QqBindTest extends PushBase {

	@After
	public void signOutOfQq() {
		Tencent.openId = null;
		Tencent.nickname = null;
	}

	@Test
	public void signingInWithQqBindsTheAccountAndShowsTheNickname() throws Exception {
		Tencent.openId = "OPENID0001";
		Tencent.nickname = "小李";
		QqLoginActivity a = Robolectric.buildActivity(QqLoginActivity.class).setup().get();
		a.findViewById(R.id.qq_bind).performClick();
		TextView nick = (TextView) a.findViewById(R.id.qq_num);
		assertTrue(until(8000, () -> "小李".equals(nick.getText().toString()) && nick.getVisibility() == View.VISIBLE));
		assertEquals(View.VISIBLE, a.findViewById(R.id.qq_friend).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.qq_bind).getVisibility());
		synchronized (host.db) {
			assertEquals("OPENID0001", host.db.accounts.get(uid).getJSONObject("_qq").getString("openid"));
		}
	}

	@Test
	public void serverRefusalOfTheBindingIsShownAndNothingIsBound() throws Exception {
		Tencent.openId = "OPENID0001";
		synchronized (host.db) {
			host.db.accounts.get(uid).put("_key", "stale");
		}
		QqLoginActivity a = Robolectric.buildActivity(QqLoginActivity.class).setup().get();
		a.findViewById(R.id.qq_bind).performClick();
		assertTrue(until(8000, () -> DialogSingleButton.view != null && texts(DialogSingleButton.view).contains("身份过期")));
		DialogSingleButton.view.findViewById(R.id.btnExit).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.qq_bind).getVisibility());
		synchronized (host.db) {
			assertNull(host.db.accounts.get(uid).optJSONObject("_qq"));
		}
	}

	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

}
