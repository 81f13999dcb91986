package com.garrenia.account;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.garrenia.activity.AccountAndSafeActivity;
import com.garrenia.activity.BindEmailActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 设置 → 账号与安全 → 绑定邮箱 shows the company mailbox the server bound to the account (handed out at login). */
@RunWith(RobolectricTestRunner.class)
public class BindEmailTest extends AccountTestBase {

	@Test
	public void boundMailboxIsShown() throws Exception {
		int uid = host.addAccount("13800000091", "secret1", "吴八");
		host.setMail(uid, "wuba@corp.example", "mailpwd1", "smtp.corp.example", 25);
		tapSetRow(logIn("13800000091", "secret1"), R.id.laySet);
		tap(await(SetActivity.class, 1000).findViewById(R.id.lay_account_safe));
		tap(await(AccountAndSafeActivity.class, 1000).findViewById(R.id.layAccountEmail));
		BindEmailActivity mailbox = await(BindEmailActivity.class, 1000);
		assertEquals("wuba@corp.example", ((TextView) mailbox.findViewById(R.id.emailadress)).getText().toString());
	}
}
