package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garrenia.activity.AppStartActivity;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** From the start screen a user taps login, types an account and password, and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	Application app;
	HostServer host;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		host = HostServer.shared();
		host.reset();
		HostLoop.reset();
		host.pointApp(app);
	}

	/** Taps as a user would: CommonUtils.isFastDoubleClick drops a tap within 0.5 s of the last one. */
	static void tap(View v) throws InterruptedException {
		Thread.sleep(600);
		v.performClick();
	}

	LoginActivity openLoginAndType(String account, String pwd) throws InterruptedException {
		AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		tap(start.findViewById(R.id.welcome_login_button));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		((EditText) login.findViewById(R.id.account_input)).setText(account);
		((EditText) login.findViewById(R.id.password_input)).setText(pwd);
		tap(login.findViewById(R.id.login));
		return login;
	}

	@Test
	public void loginReachesTheMainScreenWithFourSwitchableTabs() throws Exception {
		host.addAccount("13800000021", "secret1", "张三");
		final LoginActivity login = openLoginAndType("13800000021", "secret1");
		assertTrue(HostLoop.until(app, 15000, () -> login.isFinishing()));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		int[] tabs = { R.id.radContacts, R.id.radPlan, R.id.radSet, R.id.radConversation };
		View[] views = { main.viewContacts, main.viewSellPlan, main.viewSet, main.viewContactLog };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			for (int j = 0; j < views.length; j++) {
				assertEquals(i == j ? View.VISIBLE : View.GONE, views[j].getVisibility());
			}
		}
	}

	@Test
	public void wrongPasswordShowsTheServerMessageAndStays() throws Exception {
		host.addAccount("13800000022", "secret1", "李四");
		final LoginActivity login = openLoginAndType("13800000022", "wrong");
		assertTrue(HostLoop.until(app, 10000, () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyFieldIsRefused() throws Exception {
		LoginActivity login = openLoginAndType("13800000023", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.account_input)).setText("");
		((EditText) login.findViewById(R.id.password_input)).setText("secret1");
		tap(login.findViewById(R.id.login));
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}
}
