package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garrenia.User;
import com.garrenia.activity.AppStartActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.ScreenTestSession;
import com.garrenia.activity.ShareRecordActivity;
import com.garrenia.activity.ShareRequestActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.host.HostStore;
import com.garrenia.host.ImRelay;
import com.garrenia.im.ImBase;
import com.garrenia.tool.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A colleague asks to share my client: the server's push puts a row on the 消息 tab, which opens the share records; the request names the asker, and 同意 shares the client on the server and shows 已同意 in place of the buttons; 拒绝 says so. Opened again from 共享记录, the record keeps its answer. */
@RunWith(RobolectricTestRunner.class)
public class ShareAnswerTest {

	final Application app = RuntimeEnvironment.getApplication();
	final HostServer host = HostServer.shared();
	int colleague, crmid;
	ShareRecordActivity records;

	/** Logs in as the client's owner, the colleague asks, and the user opens the request from the 消息 row. */
	ShareRequestActivity openRequest() throws Exception {
		host.reset();
		host.pointApp(app);
		int me = host.addAccount("13800000001", "pw123456", "张三");
		colleague = host.addAccount("13800000002", "pw123456", "王五");
		crmid = host.addClient(me, "李四", "13912345678", "某某公司");
		MainActivity main = User.logIn("13800000001", "pw123456");

		// the colleague's request (/api/newcrm/sendshare) from his phone; the server pushes it to me (flag 109, the asker as peer)
		String time = String.valueOf(System.currentTimeMillis());
		String key = ScreenTestSession.get(host, "/login/check", "account", "13800000002", "key", HostStore.md5("13800000002" + HostStore.md5("pw123456") + time), "timeflag", time)
				.getJSONObject("data").getString("key");
		ScreenTestSession.get(host, "/api/newcrm/sendshare", "uid", String.valueOf(colleague), "key", key, "crmid", String.valueOf(crmid), "msg", "我也在跟这个客户");

		final ListView log = (ListView) main.findViewById(R.id.lvContactLog);
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(log).contains("王五")));
		User.tapRow(log, "王五");
		records = User.await(ShareRecordActivity.class, 5000);
		final ListView list = (ListView) records.findViewById(R.id.share_record_list);
		assertTrue(HostLoop.until(app, 10000, () -> User.texts(list).contains("我也在跟这个客户")));
		User.tapRow(list, "我也在跟这个客户");
		ShareRequestActivity request = User.await(ShareRequestActivity.class, 5000);
		final View screen = request.getWindow().getDecorView();
		assertTrue(User.texts(screen), User.texts(screen).contains("王五") && !User.texts(screen).contains("None"));
		return request;
	}

	/** Back to 共享记录 and the record opened again: the answer shows, not the buttons. */
	void reopen(ShareRequestActivity request, String answer) throws Exception {
		request.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the phone's back key
		final ListView list = (ListView) records.findViewById(R.id.share_record_list);
		assertTrue(HostLoop.until(app, 5000, () -> HostLoop.top() == records && User.texts(list).contains("我也在跟这个客户")));
		User.tapRow(list, "我也在跟这个客户");
		ShareRequestActivity again = User.await(ShareRequestActivity.class, 5000);
		String shown = User.texts(again.getWindow().getDecorView());
		assertTrue(shown, shown.contains(answer) && !again.findViewById(R.id.btn_agree).isShown());
	}

	@Test
	public void ownerAgreesToShare() throws Exception {
		ShareRequestActivity request = openRequest();
		final View screen = request.getWindow().getDecorView();
		User.tap(request.findViewById(R.id.btn_agree));

		final JSONObject client = host.db.clients.get(crmid);
		assertTrue(HostLoop.until(app, 10000, () -> client.optJSONArray("_shared").toString().contains(String.valueOf(colleague))));
		// the answered state in place of 同意 | 拒绝, the asker still named
		assertTrue(User.texts(screen), HostLoop.until(app, 5000, () -> User.texts(screen).contains("已同意")));
		assertTrue(User.texts(screen), User.texts(screen).contains("王五") && !request.findViewById(R.id.btn_agree).isShown()
				&& !request.findViewById(R.id.btn_disagree).isShown());
		reopen(request, "已同意");
	}

	@Test
	public void ownerDeclinesShare() throws Exception {
		ShareRequestActivity request = openRequest();
		final View screen = request.getWindow().getDecorView();
		User.tap(request.findViewById(R.id.btn_disagree));
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(screen).contains("已拒绝")));
		assertEquals("已拒绝该请求", ShadowToast.getTextOfLatestToast()); // was 该请求已失效
		reopen(request, "已拒绝");
	}

	/** The loading box shown while 同意 is sent says the answer is being sent (was 正在发送共享请求…). */
	@Test
	public void answerLoadingBoxSaysReplyIsSent() throws Exception {
		ShareRequestActivity request = openRequest();
		User.tap(request.findViewById(R.id.btn_agree));
		TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msgTextView);
		assertEquals("正在发送回复…", msg.getText().toString());
		assertTrue(HostLoop.until(app, 10000, () -> User.texts(request.getWindow().getDecorView()).contains("已同意"))); // the answer went through
	}

	/** Each test is a new start of the app, but this JVM keeps the app's statics: the 5 s guard on the 联系人 load (CommonUtils.isContactOnClick) that a test's last main screen set would keep the next test's main screen from loading the colleague directory (the asker's name). */
	@After
	public void newProcess() {
		ReflectionHelpers.setStaticField(CommonUtils.class, "contactClickTime", 0L);
	}

	/** A colleague (password pw123456) asks from his phone: his login, then /api/newcrm/sendshare; the server pushes it to me. */
	static void ask(CrmSession s, String account, int uid, int crmid) throws Exception {
		String key = s.get("/login/check", "account", account, "key", HostStore.loginKey(account, "pw123456", "1"), "timeflag", "1")
				.getJSONObject("data").getString("key");
		s.get("/api/newcrm/sendshare", "uid", String.valueOf(uid), "key", key, "crmid", String.valueOf(crmid), "msg", "我也在跟这个客户");
	}

	/** 柯蓝 (uid kelan) writes 在吗 to me from his phone; returns the 消息 list once his chat row shows. */
	static ListView writes(CrmSession s, MainActivity main, int kelan) throws Exception {
		ImBase.device(s.host, kelan, ImRelay.MOBILE, null).call(HostStore.obj("op", "talk", "kind", "talk", "platform", 0, "flag", 1,
				"type", 2, "recv", s.uid, "name", "柯蓝", "parts", new JSONArray().put("在吗")));
		final ListView log = (ListView) main.findViewById(R.id.lvContactLog);
		assertTrue(s.until(() -> User.texts(log).contains("在吗")));
		return log;
	}

	/** 柯蓝, who writes to me, asks, then 卫东 twice: one share row (卫东 3) beside 柯蓝's chat row, and the badge counts both; after 退出登录 and a new login it is still there; opened, its number goes, and 柯蓝's next request shows 1. */
	@Test
	public void oneShareRowKeptUntilOpened() throws Exception {
		CrmSession s = new CrmSession();
		int kelan = s.host.addAccount("13800000002", "pw123456", "柯蓝");
		int weidong = s.host.addAccount("13800000003", "pw123456", "卫东");
		int crmid = s.host.addClient(s.uid, "李四", "13912345678", "某某公司");
		MainActivity main = s.logIn();
		final ListView log = writes(s, main, kelan);
		final TextView badge = (TextView) main.findViewById(R.id.txtTabUnRead);
		synchronized ("lock") { // the app's pooled writes held back (they take this shared monitor), as on a busy phone; the badge counts the share row stored before the count
			ask(s, "13800000002", kelan, crmid);
			ask(s, "13800000003", weidong, crmid);
			ask(s, "13800000003", weidong, crmid);
			assertTrue(User.texts(log), s.until(() -> User.texts(log).contains("卫东\n3\n\n")));
			assertTrue(badge.getText().toString(), s.until(() -> "4".equals(badge.getText().toString()))); // the 会话 badge counts the share row at once, 柯蓝 1 + 3 (was 1)
		}
		assertFalse(User.texts(log), User.texts(log).contains("柯蓝\n1\n\n")); // was 柯蓝 1 beside 卫东 3

		final MainActivity next = AccountSwitchTest.switchTo(main, "13800000001", "pw123456"); // 设置 → 退出账号 → 退出登录, and in again
		final ListView rows = (ListView) next.findViewById(R.id.lvContactLog);
		assertTrue(User.texts(rows), s.until(() -> User.texts(next.viewContactLog).contains("卫东\n3\n\n") && User.texts(rows).contains("在吗"))); // the tab's list shown, not reloading
		User.tapRow(rows, "卫东\n3");
		User.tap(User.await(ShareRecordActivity.class, 5000).findViewById(R.id.share_record_back));
		assertTrue(User.texts(rows), s.until(() -> HostLoop.top() == next && User.texts(rows).contains("卫东\n\n")));
		ask(s, "13800000002", kelan, crmid);
		assertTrue(User.texts(rows), s.until(() -> User.texts(rows).contains("柯蓝\n1\n\n")));
		assertFalse(User.texts(rows), User.texts(rows).contains("卫东"));
		assertTrue(User.texts(rows), User.texts(rows).contains("在吗"));
	}

	/** 柯蓝 asks for 李四, then 卫东 asks for him too: 柯蓝's request still names 李四 and can be agreed to (was no client and no buttons). */
	@Test
	public void earlierRequestForTheSameClientKeepsIt() throws Exception {
		CrmSession s = new CrmSession();
		int kelan = s.host.addAccount("13800000002", "pw123456", "柯蓝");
		int weidong = s.host.addAccount("13800000003", "pw123456", "卫东");
		int crmid = s.host.addClient(s.uid, "李四", "13912345678", "某某公司");
		MainActivity main = s.logIn();
		ask(s, "13800000002", kelan, crmid);
		ask(s, "13800000003", weidong, crmid);
		final ListView log = (ListView) main.findViewById(R.id.lvContactLog);
		assertTrue(User.texts(log), s.until(() -> User.texts(log).contains("卫东")));
		User.tapRow(log, "卫东");
		final ListView list = (ListView) User.await(ShareRecordActivity.class, 5000).findViewById(R.id.share_record_list);
		assertTrue(User.texts(list), s.until(() -> User.texts(list).contains("柯蓝") && User.texts(list).contains("卫东")));
		User.tapRow(list, "柯蓝");
		ShareRequestActivity request = User.await(ShareRequestActivity.class, 5000);
		String shown = User.texts(request.getWindow().getDecorView());
		assertTrue(shown, shown.contains("李四") && request.findViewById(R.id.btn_agree).isShown());
	}

	/** The main screen ended while the app is in the background, 柯蓝 asks; the app opened again from its icon logs in by itself and 消息 shows his request. */
	@Test
	public void requestWhileTheMainScreenIsGoneShowsWhenItOpens() throws Exception {
		CrmSession s = new CrmSession();
		int kelan = s.host.addAccount("13800000002", "pw123456", "柯蓝");
		int crmid = s.host.addClient(s.uid, "李四", "13912345678", "某某公司");
		MainActivity main = s.logIn();
		User.pressHome(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main); // Android ends the screen behind
		ask(s, "13800000002", kelan, crmid);
		s.settle();
		Robolectric.buildActivity(AppStartActivity.class).setup(); // the app opened again from its icon
		final ListView log = (ListView) User.await(MainActivity.class, 15000).findViewById(R.id.lvContactLog);
		assertTrue(User.texts(log), s.until(() -> User.texts(log).contains("柯蓝\n1\n\n")));
	}

	/** The share row (柯蓝 2) long-pressed and 删除d goes for good, its own stored row, and the badge counts what is left; after a new login 柯蓝's chat row is there and the share row is not. */
	@Test
	public void deletedShareRowStaysDeleted() throws Exception {
		CrmSession s = new CrmSession();
		int kelan = s.host.addAccount("13800000002", "pw123456", "柯蓝");
		int crmid = s.host.addClient(s.uid, "李四", "13912345678", "某某公司");
		MainActivity main = s.logIn();
		final ListView log = writes(s, main, kelan);
		ask(s, "13800000002", kelan, crmid);
		ask(s, "13800000002", kelan, crmid);
		assertTrue(User.texts(log), s.until(() -> User.texts(main.viewContactLog).contains("柯蓝\n2\n\n")));
		for (int i = 0; i < log.getChildCount(); i++) {
			if (User.texts(log.getChildAt(i)).contains("柯蓝\n2\n\n")) log.getChildAt(i).performLongClick();
		}
		final ListView choose = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertTrue(s.until(() -> User.texts(choose).contains("删除")));
		User.tapRow(choose, "删除");
		assertTrue(User.texts(log), s.until(() -> !User.texts(log).contains("柯蓝\n2")));
		final TextView badge = (TextView) main.findViewById(R.id.txtTabUnRead);
		assertTrue(badge.getText().toString(), s.until(() -> "1".equals(badge.getText().toString()))); // 柯蓝's chat row left (was 3 until a new login)

		final MainActivity next = AccountSwitchTest.switchTo(main, "13800000001", "pw123456");
		final ListView rows = (ListView) next.findViewById(R.id.lvContactLog);
		assertTrue(User.texts(rows), s.until(() -> User.texts(next.viewContactLog).contains("在吗")));
		s.settle();
		assertFalse(User.texts(rows), User.texts(rows).contains("柯蓝\n2\n\n"));
	}
}
