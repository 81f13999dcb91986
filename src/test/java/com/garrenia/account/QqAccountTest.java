package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garrenia.activity.CommunicationActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.QqChangeActivity;
import com.garrenia.activity.QqLoginActivity;
import com.garrenia.activity.QqLogoutActivity;
import com.garrenia.activity.R;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.crm.PhoneBook;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 设置 → QQ、手机通讯录、邮箱 → QQ with a QQ account bound: releasing it, and changing to another QQ account. */
@RunWith(RobolectricTestRunner.class)
public class QqAccountTest extends AccountTestBase {

	MainActivity main;
	QqLoginActivity qq;
	int uid;

	@After
	public void signOutOfQq() {
		Tencent.openId = null;
		Tencent.nickname = null;
	}

	/** Logs in, opens the QQ screen from the settings tab, binds QQ account OPENID0001 (小李) there, and picks a row of its "more" menu. */
	<T extends Activity> T boundThenMore(int item, Class<T> screen) throws Exception {
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");// the phone's address book, which CommunicationActivity reads
		uid = host.addAccount("13800000073", "secret1", "褚九");
		main = logIn("13800000073", "secret1");
		tapSetRow(main, R.id.commication_lay);
		tap(await(CommunicationActivity.class, 1000).findViewById(R.id.qq_btn));
		qq = await(QqLoginActivity.class, 1000);
		Tencent.openId = "OPENID0001";
		Tencent.nickname = "小李";
		tap(qq.findViewById(R.id.qq_bind));
		assertTrue(HostLoop.until(app, 8000, () -> "小李".equals(qq.qq_num.getText().toString())
				&& GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(), app, 0) > 0));
		tap(qq.findViewById(R.id.more_qq_function));
		tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item));
		return await(screen, 1000);
	}

	/** The screen closes and its answer reaches the QQ screen that opened it (HostLoop hands it back), on top again. */
	void backToQq(Activity screen) throws Exception {
		assertTrue(HostLoop.until(app, 8000, () -> screen.isFinishing() && HostLoop.top() == qq));
		HostLoop.until(app, 500, () -> false);
	}

	@Test
	public void qqThatAnotherAccountHoldsIsRefused() throws Exception {
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
		HostStore.put(host.db.accounts.get(host.addAccount("13800000074", "secret1", "卫十")), "_qq", new JSONObject().put("openid", "OPENID0001").put("name", "小李"));
		host.addAccount("13800000075", "secret1", "蒋十一");
		tapSetRow(logIn("13800000075", "secret1"), R.id.commication_lay);
		tap(await(CommunicationActivity.class, 1000).findViewById(R.id.qq_btn));
		qq = await(QqLoginActivity.class, 1000);
		Tencent.openId = "OPENID0001";
		Tencent.nickname = "小李";
		tap(qq.findViewById(R.id.qq_bind));
		assertTrue(HostLoop.until(app, 8000, () -> "该QQ已被其他账号绑定".equals(dialogText())));
		assertEquals(View.VISIBLE, qq.qq_bind.getVisibility());
		assertEquals(0, GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_PERMISSION_QQ(), app, 0));
	}

	@Test
	public void releasingQqUnbindsOnTheServerAndOnThePhone() throws Exception {
		QqLogoutActivity out = boundThenMore(R.id.qq_release_authorization, QqLogoutActivity.class);
		tap(out.findViewById(R.id.qq_bind_unbind));
		backToQq(out);
		assertEquals(View.VISIBLE, qq.qq_bind.getVisibility());
		assertNull(host.db.accounts.get(uid).optJSONObject("_qq"));
		assertEquals(0, GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(), app, -1));
		tapSetRow(main, R.id.commication_lay);
		assertEquals("未绑定", ((TextView) await(CommunicationActivity.class, 1000).findViewById(R.id.qq_state)).getText().toString());
	}

	@Test
	public void changingQqBindsTheOtherQqAccount() throws Exception {
		QqChangeActivity change = boundThenMore(R.id.change_qq, QqChangeActivity.class);
		Tencent.openId = "OPENID0002";
		Tencent.nickname = "小王";
		tap(change.findViewById(R.id.btn_login));
		backToQq(change);
		assertEquals("小王", qq.qq_num.getText().toString());
		assertEquals("OPENID0002", host.db.accounts.get(uid).getJSONObject("_qq").getString("openid"));
	}

	/** The phone's back key on the QQ screen: 沟通 under it is on top again, and its QQ row names the bound QQ account. */
	boolean qqRowReads(CommunicationActivity comm, String name) throws Exception {
		qq.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return HostLoop.until(app, 8000, () -> HostLoop.top() == comm && name.equals(((TextView) comm.findViewById(R.id.qq_state)).getText().toString()));
	}

	@Test
	public void communicationNamesTheSignedInQqAccountAfterBindingAndChanging() throws Exception {
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
		uid = host.addAccount("13800000076", "secret1", "秦小邦");
		tapSetRow(logIn("13800000076", "secret1"), R.id.commication_lay);
		CommunicationActivity comm = await(CommunicationActivity.class, 1000);
		tap(comm.findViewById(R.id.qq_btn));
		qq = await(QqLoginActivity.class, 1000);
		Tencent.openId = "OPENID0003";
		Tencent.nickname = "秦小邦的QQ";
		tap(qq.findViewById(R.id.qq_bind));
		assertTrue(HostLoop.until(app, 8000, () -> GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(), app, 0) > 0));
		assertTrue(qqRowReads(comm, "秦小邦的QQ"));
		tap(comm.findViewById(R.id.qq_btn));
		qq = await(QqLoginActivity.class, 1000);
		tap(qq.findViewById(R.id.more_qq_function));
		tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.change_qq));
		QqChangeActivity change = await(QqChangeActivity.class, 1000);
		Tencent.openId = "OPENID0004";
		Tencent.nickname = "小邦工作QQ";
		tap(change.findViewById(R.id.btn_login));
		backToQq(change);
		assertTrue(qqRowReads(comm, "小邦工作QQ"));
	}
}
