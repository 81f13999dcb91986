package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garrenia.activity.EidtActivity;
import com.garrenia.activity.ModifyMyInfoActivity;
import com.garrenia.activity.MyAccountInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My account and my profile, opened from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountTestBase {

	@Test
	public void myAccountShowsTheAccountAndTheServersName() throws Exception {
		host.addAccount("13800000071", "secret1", "冯四");
		tapSetRow(logIn("13800000071", "secret1"), R.id.myAccount);
		final MyAccountInfoActivity info = await(MyAccountInfoActivity.class, 1000);
		assertEquals("13800000071", ((TextView) info.findViewById(R.id.myAccount_account)).getText().toString());
		assertTrue(HostLoop.until(app, 10000, () -> "冯四".equals(((TextView) info.findViewById(R.id.etName)).getText().toString())));
	}

	@Test
	public void editedNameIsSavedAndShownOnTheProfile() throws Exception {
		int uid = host.addAccount("13800000072", "secret1", "陈五");
		ModifyMyInfoActivity profile = saveOnProfile("13800000072", R.id.set_name_lay, "陈六");
		assertEquals("陈六", host.db.accounts.get(uid).optString("f_name"));
		// the edit screen closed: 个人资料 is on top again and shows the new name (its onResume reloads it)
		TextView name = (TextView) profile.findViewById(R.id.set_name_id);
		assertTrue(HostLoop.until(app, 10000, () -> HostLoop.top() == profile && "陈六".equals(name.getText().toString())));
	}

	@Test
	public void editedEmailIsSavedOnTheServerAsTyped() throws Exception {
		int uid = host.addAccount("13800000077", "secret1", "孙七");
		saveOnProfile("13800000077", R.id.set_email_lay, "sun+crm@mail.example");
		assertEquals("sun+crm@mail.example", host.db.accounts.get(uid).optString("email"));
	}

	/** Logs in, opens 个人资料, taps the row, types the value and saves it: 保存成功 is shown. */
	private ModifyMyInfoActivity saveOnProfile(String account, int row, String value) throws Exception {
		tapSetRow(logIn(account, "secret1"), R.id.layMyAccout);
		ModifyMyInfoActivity profile = await(ModifyMyInfoActivity.class, 1000);
		tap(profile.findViewById(row));
		EidtActivity edit = await(EidtActivity.class, 1000);
		type(edit, R.id.eidt_value, value);
		tap(edit.findViewById(R.id.eidt_save));
		assertTrue(HostLoop.until(app, 10000, () -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
		return profile;
	}
}
