package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garrenia.activity.AppStartActivity;
import com.garrenia.activity.BroadcastMessageActivity;
import com.garrenia.activity.CommunicationActivity;
import com.garrenia.activity.EmailActivity;
import com.garrenia.activity.FileActivity;
import com.garrenia.activity.FunctionIntroductionActivity;
import com.garrenia.activity.FunctionLeadActivity;
import com.garrenia.activity.GarreNiaAboutActivity;
import com.garrenia.activity.GuideBuyUpdate;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.MessageNotiActivity;
import com.garrenia.activity.ModifyMyInfoActivity;
import com.garrenia.activity.ModifyPwdActivity;
import com.garrenia.activity.MyAccountInfoActivity;
import com.garrenia.activity.PlanSummaryActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SellAdviserActivity;
import com.garrenia.activity.SetActivity;
import com.garrenia.activity.SmsActivity;
import com.garrenia.activity.WorkManageActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.crm.PhoneBook;
import com.garrenia.dialog.DialogSingleButton;
import com.garrenia.host.HostLoop;
import com.garrenia.tool.GarreNiaSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings tab: its rows, logging out, and the key check that guards the session. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountTestBase {

	@Test
	public void everyRowOfTheSettingsTabOpensItsScreen() throws Exception {
		int uid = host.addAccount("13800000061", "secret1", "郑十");
		host.setRole(uid, "f_is_free", 1);// a paying account: the VIP row is shown
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");// the phone's address book, which CommunicationActivity reads
		MainActivity main = logIn("13800000061", "secret1");
		settle();
		int[] rows = { R.id.layMyAccout, R.id.myAccount, R.id.layModifyPWD, R.id.commication_lay, R.id.sms_asst_lay,
				R.id.email_lay, R.id.file_lay, R.id.work_manage_lay, R.id.sale_lay,
				R.id.layPlanSummary, R.id.broadcast_message, R.id.vip_customer_lay,
				R.id.layMessageNotify, R.id.laySet, R.id.help_lay, R.id.layFunctionLead, R.id.layAbout };
		Class<?>[] screens = { ModifyMyInfoActivity.class, MyAccountInfoActivity.class, ModifyPwdActivity.class,
				CommunicationActivity.class, SmsActivity.class, EmailActivity.class, FileActivity.class,
				WorkManageActivity.class, SellAdviserActivity.class, PlanSummaryActivity.class,
				BroadcastMessageActivity.class, GuideBuyUpdate.class, MessageNotiActivity.class, SetActivity.class,
				FunctionIntroductionActivity.class, FunctionLeadActivity.class, GarreNiaAboutActivity.class };
		settle();
		// 网站客服 shows only for an account whose company runs customer-service sets (WebVisitorTest taps it)
		assertEquals(View.GONE, main.viewSet.findViewById(R.id.web_customer_lay).getVisibility());
		for (int i = 0; i < rows.length; i++) {
			tapSetRow(main, rows[i]);
			// the screen it opens is up
			Activity screen = await(screens[i].asSubclass(Activity.class), 5000);
			assertTrue(screens[i].getSimpleName(), screen.getWindow().getDecorView().isShown());
		}
	}

	@Test
	public void logoutFromSettingsEndsTheSession() throws Exception {
		int uid = host.addAccount("13800000062", "secret1", "钱一");
		tapSetRow(logIn("13800000062", "secret1"), R.id.laySet);
		SetActivity set = await(SetActivity.class, 1000);
		tap(set.findViewById(R.id.btn_exit));
		// 取消 leaves the page shown: the user opens the menu again
		tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnCancel));
		tap(set.findViewById(R.id.btn_exit));
		tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnExitLog));
		LoginActivity login = await(LoginActivity.class, 5000);
		assertEquals("", ((EditText) login.findViewById(R.id.password_input)).getText().toString());
		assertEquals("", GarreNiaSharedPreferences.getSharedPreferencesValueToString("loginPwd", app, ""));
		assertTrue(HostLoop.until(app, 5000, () -> host.db.accounts.get(uid).optString("_key").isEmpty()));
	}

	@Test
	public void exitProgramFromSettingsEndsTheProcess() throws Exception {
		host.addAccount("13800000065", "secret1", "周五");
		tapSetRow(logIn("13800000065", "secret1"), R.id.laySet);
		tap(await(SetActivity.class, 1000).findViewById(R.id.btn_exit));
		final int[] exit = { -1 };
		// the process's end, caught instead of ending the test run
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnExit));
			HostLoop.until(app, 5000, () -> exit[0] >= 0);
		} catch (RuntimeException e) {
			// System.exit, thrown out of the app's handler
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(0, exit[0]);
		assertEquals(null, Communication.instance);
	}

	/**
	 * The user logged in once; since, a login elsewhere gave the account a new key (and the password may
	 * have been changed there); then the app is started again from its icon with what that session stored.
	 */
	MainActivity startWithStaleKey(String account, String name, String serverPwd) throws Exception {
		int uid = host.addAccount(account, "secret1", name);
		logIn(account, "secret1");
		settle();
		synchronized (host.db) {
			host.db.accounts.get(uid).put("_key", "elsewhere");
			host.db.accounts.get(uid).put("_pwd", serverPwd);
		}
		Robolectric.buildActivity(AppStartActivity.class).setup();
		return await(MainActivity.class, 5000);
	}

	@Test
	public void staleKeyIsRenewedWithTheStoredPassword() throws Exception {
		startWithStaleKey("13800000063", "孙二", "secret1");
		final int uid = GarreNiaApp.getMyUID();
		assertTrue(HostLoop.until(app, 10000, () -> host.db.accounts.get(uid).optString("_key").equals(GarreNiaApp.myKey)));
		assertEquals(null, dialogText());
	}

	@Test
	public void staleKeyWithPasswordChangedElsewhereAsksToLogInAgain() throws Exception {
		startWithStaleKey("13800000064", "李三", "changed1");
		assertTrue(HostLoop.until(app, 10000, () -> "账号身份已过期，请重新登录。".equals(dialogText())));
		settle();
		tap(DialogSingleButton.view.findViewById(R.id.btnExit));
		await(LoginActivity.class, 5000);
	}
}
