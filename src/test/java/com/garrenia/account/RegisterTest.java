package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.garrenia.activity.AppStartActivity;
import com.garrenia.activity.EcRegisterActivity;
import com.garrenia.activity.EcRegisterConfirmActivity;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.WheelView;
import com.garrenia.dialog.DialogSingleButton;
import com.garrenia.host.HostLoop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

/** Registration from the start screen: phone and SMS code, then the company form, then login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestBase {

	EcRegisterActivity openRegisterAndGetCode(final String phone) throws Exception {
		AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		tap(start.findViewById(R.id.welcome_register_button));
		EcRegisterActivity reg = await(EcRegisterActivity.class, 1000);
		type(reg, R.id.your_num, phone);
		tap(reg.findViewById(R.id.code_get));
		assertTrue(HostLoop.until(app, 10000, () -> host.db.smsCodes.containsKey(phone)));
		return reg;
	}

	/** Opens the province or industry popup, turns both wheels to their second entry (the first is "----") and confirms. */
	void pick(final EcRegisterConfirmActivity form, final int field) throws Exception {
		// the lists are parsed on a thread started by onCreate; a user waits for them to appear
		assertTrue(HostLoop.until(app, 5000, () -> {
			tap(form.findViewById(field));
			ViewGroup root = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
			ViewGroup wheels = (ViewGroup) root.getChildAt(1);
			((WheelView) wheels.getChildAt(0)).setCurrentItem(1);
			((WheelView) wheels.getChildAt(1)).setCurrentItem(1);
			tap(((ViewGroup) root.getChildAt(0)).getChildAt(1));// 确定
			return ((TextView) form.findViewById(field)).getText().toString().contains("-");
		}));
	}

	@Test
	public void registerThenLogIn() throws Exception {
		String phone = "13800000041";
		EcRegisterActivity reg = openRegisterAndGetCode(phone);
		type(reg, R.id.random_num, host.db.smsCodes.get(phone));
		tap(reg.findViewById(R.id.btnNext));
		EcRegisterConfirmActivity form = await(EcRegisterConfirmActivity.class, 10000);
		type(form, R.id.ec_register_confirm_name, "孙七");
		type(form, R.id.ec_register_confirm_companyname, "深圳某某科技有限公司");
		type(form, R.id.ec_register_confirm_companyname_no, "某某");
		type(form, R.id.ec_register_confirm_password, "secret1");
		pick(form, R.id.ec_register_confirm_provice);
		pick(form, R.id.ec_register_confirm_group);
		type(form, R.id.ec_register_confirm_position, "经理");// the last field filled enables 提交
		assertTrue(form.findViewById(R.id.ec_register_confirm_commit).isClickable());
		tap(form.findViewById(R.id.ec_register_confirm_commit));
		assertTrue(HostLoop.until(app, 10000, () -> "注册成功！".equals(dialogText())));
		tap(DialogSingleButton.view.findViewById(R.id.btnExit));

		typeLogin(await(LoginActivity.class, 1000), phone, "secret1");
		await(MainActivity.class, 15000);
		assertEquals("孙七", GarreNiaApp.myName);
		assertEquals("深圳某某科技有限公司", host.db.accountByName(phone).optString("_company"));
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		String phone = "13800000042";
		EcRegisterActivity reg = openRegisterAndGetCode(phone);
		type(reg, R.id.random_num, host.db.smsCodes.get(phone).equals("1000") ? "1001" : "1000");
		tap(reg.findViewById(R.id.btnNext));
		assertTrue(HostLoop.until(app, 10000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(!reg.isFinishing());
	}
}
