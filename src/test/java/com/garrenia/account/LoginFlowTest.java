package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the start screen a user taps login, types an account and password, and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends AccountTestBase {

	@Test
	public void loginReachesTheMainScreenWithFourSwitchableTabs() throws Exception {
		host.addAccount("13800000021", "secret1", "张三");
		MainActivity main = logIn("13800000021", "secret1");
		int[] tabs = { R.id.radContacts, R.id.radPlan, R.id.radSet, R.id.radConversation };
		View[] views = { main.viewContacts, main.viewSellPlan, main.viewSet, main.viewContactLog };
		for (int i = 0; i < tabs.length; i++) {
			tap(main.findViewById(tabs[i]));
			for (int j = 0; j < views.length; j++) {
				assertEquals(i == j ? View.VISIBLE : View.GONE, views[j].getVisibility());
			}
		}
	}

	@Test
	public void wrongPasswordShowsTheServerMessageAndStays() throws Exception {
		host.addAccount("13800000022", "secret1", "李四");
		final LoginActivity login = openLogin();
		typeLogin(login, "13800000022", "wrong");
		assertTrue(HostLoop.until(app, 10000, () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(login.isFinishing());
		assertEquals(login, HostLoop.top());
	}

	@Test
	public void emptyFieldIsRefused() throws Exception {
		LoginActivity login = openLogin();
		typeLogin(login, "13800000023", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		typeLogin(login, "", "secret1");
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}
}
