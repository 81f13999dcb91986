package com.garrenia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.MsgWarnActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SetActivity;
import com.garrenia.activity.SysMsgActivity;
import com.garrenia.dialog.MsgWarnClearDialog;
import com.garrenia.dialog.ProgressDialog;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 消息 tab shows the system messages as one row (ContactLogModel.getSysLog), which opens SysMsgActivity listing them; its 消息提醒 row opens MsgWarnActivity. */
@RunWith(RobolectricTestRunner.class)
public class SysMsgTest extends AccountTestBase {

	/** An account whose company runs the WeChat module, and a WeChat visitor who left data (the message reminder it brings, uid -999). */
	void weixinVisitor(String account, String name) throws Exception {
		HostStore.put(host.db.accounts.get(host.addAccount(account, "secret1", "王十一")), "_wxmod", true);
		HostStore.put(host.db.clients.get(host.addClient(0, name, "13655556666", "")), "_weixin", true);
	}

	/** Logs in, waits for the notice to come in, logs out and in again; the conversation list then loaded. */
	ListView conversations(String account) throws Exception {
		MainActivity main = logIn(account, "secret1");
		assertTrue(HostLoop.until(app, 10000, () -> User.texts(main.viewContactLog).contains("通过微信给您提交了资料")));
		settle();
		tapSetRow(main, R.id.laySet);
		tap(await(SetActivity.class, 1000).findViewById(R.id.btn_exit));
		tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnExitLog));
		typeLogin(await(LoginActivity.class, 5000), account, "secret1");
		final ListView list = (ListView) await(MainActivity.class, 15000).viewContactLog.findViewById(R.id.lvContactLog);
		assertTrue(HostLoop.until(app, 10000, () -> User.texts(list).contains("通过微信给您提交了资料")));
		settle();
		return list;
	}

	@Test
	public void systemMessagesRowListsThem() throws Exception {
		weixinVisitor("13800000111", "李四");
		User.tapRow(conversations("13800000111"), "通过微信给您提交了资料");
		final ListView list = (ListView) await(SysMsgActivity.class, 2000).findViewById(R.id.listview);
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(list).contains("李四 通过微信给您提交了资料")));
	}

	/** 系统消息 → 消息提醒 (msgType 22) opens MsgWarnActivity, which lists the WeChat visitors' notices. */
	@Test
	public void messageReminderRowOpensTheWarnings() throws Exception {
		reminders("13800000112", "赵六");
	}

	/** A WeChat visitor's notice reaches the account; 系统消息 → 消息提醒 lists it. Returns the 系统消息 list. */
	private ListView reminders(String account, String visitor) throws Exception {
		weixinVisitor(account, visitor);
		User.tapRow(conversations(account), "通过微信给您提交了资料");
		final ListView sys = (ListView) await(SysMsgActivity.class, 2000).findViewById(R.id.listview);
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(sys).contains("消息提醒")));
		User.tapRow(sys, "消息提醒");
		// (a main screen the second login asked for can come up after it: look for the screen itself)
		assertTrue(HostLoop.until(app, 2000, () -> MsgWarnActivity.instance != null));
		final ListView list = MsgWarnActivity.instance.listView;
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(list).contains(visitor)));
		return sys;
	}

	/** 消息提醒 → 清除 → 确定 empties the reminders: the screen opened again lists none. */
	@Test
	public void clearedRemindersStayCleared() throws Exception {
		ListView sys = reminders("13800000113", "钱七");
		final MsgWarnActivity warn = MsgWarnActivity.instance;
		tap(warn.findViewById(R.id.right)); // 清除
		tap(MsgWarnClearDialog.view.findViewById(R.id.dialog_ok));
		assertTrue(HostLoop.until(app, 5000, () -> ProgressDialog.progressDialog == null));
		warn.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the phone's back key
		User.tapRow(sys, "消息提醒");
		assertTrue(HostLoop.until(app, 5000, () -> MsgWarnActivity.instance != null && MsgWarnActivity.instance != warn
				&& MsgWarnActivity.instance.msgWarnAdapter != null));
		assertEquals(0, MsgWarnActivity.instance.msgWarnAdapter.getCount());
	}
}
