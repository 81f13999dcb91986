package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.AccountAndSafeActivity;
import com.garrenia.activity.EcgetPasswordActivity;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.ModifyPwdActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SetActivity;
import com.garrenia.dialog.DialogSingleButton;
import com.garrenia.host.HostLoop;
import com.garrenia.tool.GarreNiaSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password recovery from the login screen, and changing the password from 设置 → 账号与安全. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountTestBase {

	@Test
	public void recoverPasswordBySmsCode() throws Exception {
		final String phone = "13800000051";
		int uid = host.addAccount(phone, "secret1", "周八");
		tap(openLogin().findViewById(R.id.forgetPasWord));
		EcgetPasswordActivity get = await(EcgetPasswordActivity.class, 1000);
		type(get, R.id.ec_edit_phone, phone);
		tap(get.findViewById(R.id.ec_get_code));
		assertTrue(HostLoop.until(app, 10000, () -> host.db.smsCodes.containsKey(phone)));
		type(get, R.id.ec_edit_code, host.db.smsCodes.get(phone));
		type(get, R.id.ec_password_edit, "newpass1");
		tap(get.findViewById(R.id.ec_next));
		assertTrue(HostLoop.until(app, 10000, () -> "找回密码成功".equals(dialogText())));
		tap(DialogSingleButton.view.findViewById(R.id.btnExit));
		await(LoginActivity.class, 1000);
		assertEquals("newpass1", host.db.accounts.get(uid).optString("_pwd"));
	}

	ModifyPwdActivity changePassword(String old, String pwd) throws Exception {
		tapSetRow(logIn("13800000052", "secret1"), R.id.laySet);// 设置 → 账号与安全 → 修改密码
		tap(await(SetActivity.class, 1000).findViewById(R.id.lay_account_safe));
		tap(await(AccountAndSafeActivity.class, 1000).findViewById(R.id.layModifyPWD));
		ModifyPwdActivity modify = await(ModifyPwdActivity.class, 1000);
		type(modify, R.id.et_old_password, old);
		type(modify, R.id.et_new_password, pwd);
		type(modify, R.id.et_new_password2, pwd);
		tap(modify.findViewById(R.id.txtSuccess));
		return modify;
	}

	@Test
	public void changePasswordFromSettings() throws Exception {
		int uid = host.addAccount("13800000052", "secret1", "吴九");
		changePassword("secret1", "newpass2");
		assertTrue(HostLoop.until(app, 10000, () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("newpass2", host.db.accounts.get(uid).optString("_pwd"));
		assertEquals("newpass2", GarreNiaSharedPreferences.getSharedPreferencesValueToString("loginPwd", app, ""));
		// back to 设置, 退出, 以新密码登录, 再退出: the account picked from the login screen's list brings the new password
		assertTrue(HostLoop.until(app, 5000, () -> HostLoop.top() instanceof AccountAndSafeActivity));
		HostLoop.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the phone's back key
		assertTrue(HostLoop.until(app, 5000, () -> HostLoop.top() instanceof SetActivity));
		LoginActivity login = logOut((SetActivity) HostLoop.top());
		typeLogin(login, "13800000052", "newpass2");
		tapSetRow(await(MainActivity.class, 15000), R.id.laySet);
		login = logOut(await(SetActivity.class, 5000));
		AutoCompleteTextView account = (AutoCompleteTextView) login.findViewById(R.id.account_input);
		account.requestFocus();
		account.setText("1380000005");
		account.showDropDown();// as the filtered list opens under the field
		ListView names = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		assertTrue(HostLoop.until(app, 5000, () -> names.getChildCount() > 0));
		User.tapRow(names, "13800000052");
		assertEquals("newpass2", ((EditText) login.findViewById(R.id.password_input)).getText().toString());
	}

	/** 设置 → 退出登录: the login screen it opens. */
	LoginActivity logOut(SetActivity set) throws Exception {
		tap(set.findViewById(R.id.btn_exit));
		tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnExitLog));
		return await(LoginActivity.class, 5000);
	}

	@Test
	public void wrongOldPasswordShowsTheServerMessage() throws Exception {
		int uid = host.addAccount("13800000052", "secret1", "吴九");
		changePassword("wrong1", "newpass2");
		assertTrue(HostLoop.until(app, 10000, () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("secret1", host.db.accounts.get(uid).optString("_pwd"));
	}
}
