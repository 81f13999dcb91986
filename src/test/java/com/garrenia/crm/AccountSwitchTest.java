package com.garrenia.crm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After 退出登录 another account logs in and 联系人 lists its own clients only. */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchTest {

	@Test
	public void nextAccountSeesItsOwnClientsOnly() throws Exception {
		CrmSession s = new CrmSession();
		s.host.addClient(s.uid, "李四", "13912345678", "甲公司");
		int b = s.host.addAccount("13800000002", "pw654321", "王五");
		s.host.addClient(b, "赵六", "13987654321", "乙公司");
		MainActivity main = s.logIn();
		others(s, main, "李四");
		main = switchTo(main, "13800000002", "pw654321");
		ListView list = others(s, main, "赵六");
		s.settle();
		assertFalse(User.texts(list), User.texts(list).contains("李四"));
		list = others(s, switchTo(main, "13800000001", "pw123456"), "李四");// 张三 again
		s.settle();
		assertFalse(User.texts(list), User.texts(list).contains("赵六"));
	}

	/** 设置 tab → 设置 → 退出登录, then the account typed on the login screen: its main screen. */
	static MainActivity switchTo(MainActivity main, String account, String pwd) throws Exception {
		User.tap(main.findViewById(R.id.radSet));
		User.tap(main.viewSet.findViewById(R.id.laySet));
		User.tap(User.await(SetActivity.class, 5000).findViewById(R.id.btn_exit));
		User.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnExitLog));
		User.typeLogin(User.await(LoginActivity.class, 5000), account, pwd);
		return User.await(MainActivity.class, 15000);
	}

	/** 联系人 tab, its 其他 group opened once the clients are in, until it shows name: the list the user reads. */
	static ListView others(CrmSession s, MainActivity main, String name) throws Exception {
		User.tap(main.findViewById(R.id.radContacts));
		ListView list = (ListView) main.findViewById(R.id.contacts_listview);
		assertTrue(s.until(() -> ClientDetail.scrolledTo(list, "其他") && !User.texts(list).contains("0\n其他")));
		User.tapRow(list, "其他");
		assertTrue(User.texts(list), s.until(() -> User.texts(list).contains(name)));
		return list;
	}
}
