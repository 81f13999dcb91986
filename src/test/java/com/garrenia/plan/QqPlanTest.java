package com.garrenia.plan;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.activity.ChoicePlanActivity;
import com.garrenia.activity.CreatePlanActivity;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SetActivity;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.crm.ClientDetail;
import com.garrenia.crm.PhoneBook;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With the plan's QQ bound, "立即发送" on a QQ plan's detail screen marks it done on screen and on the server; two QQ plans sent, both rows on the 消息 tab; sending it leaves a web 微信分享 plan pending. */
@RunWith(RobolectricTestRunner.class)
public class QqPlanTest {

	@Test
	public void sendMarksThePlanDone() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		host.pointApp(app);
		int uid = host.addAccount("13700001501", "pw1501", "柏一");
		host.setRole(uid, "f_qq_qid", 881501);
		PlanSession.account(host, "13700001501", "pw1501");
		int crmid = host.addClient(uid, "水二", "13900001502", "午公司");
		PlanDetail plan = PlanSession.addPlan(host, 2, "周年庆活动开始了", String.valueOf(crmid));
		PlanSession.addPlan(host, 2, "会员日积分翻倍", String.valueOf(crmid)); // sent second
		PlanSession.openMain(crmid);
		assertTrue(HostLoop.until(app, 10000, () -> GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(), app, 0) == 881501));

		PlanInfoActivity screen = PlanSession.openPlan("周年庆活动开始了", PlanInfoActivity.class);
		final TextView state = (TextView) screen.findViewById(R.id.textView11);
		assertEquals("立即发送", ((TextView) screen.findViewById(R.id.textView13)).getText().toString());
		User.tap(screen.findViewById(R.id.rl_exePlan));

		assertTrue(HostLoop.until(app, 10000, () -> PlanSession.plans(host).getJSONObject(0).getString("f_crmid_planid").endsWith("#1")));
		assertEquals("执行成功", state.getText().toString());

		// a second QQ plan sent, the 消息 tab shows both plans' rows
		User.tap(screen.findViewById(R.id.tab_return));
		PlanInfoActivity second = PlanSession.openPlan("会员日积分翻倍", PlanInfoActivity.class);
		User.tap(second.findViewById(R.id.rl_exePlan));
		assertTrue(HostLoop.until(app, 10000, () -> "执行成功".equals(((TextView) second.findViewById(R.id.textView11)).getText().toString())));
		User.tap(second.findViewById(R.id.tab_return));
		MainActivity main = User.await(MainActivity.class, 5000);
		User.tap(main.findViewById(R.id.radConversation));
		ListView rows = (ListView) main.viewContactLog.findViewById(R.id.lvContactLog);
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(rows).contains("会员日积分翻倍") && User.texts(rows).contains("周年庆活动开始了")));
	}

	/** A new-EC account's web 微信分享 plan (no recipients) beside a QQ plan stays 未执行 when the QQ plan is sent, and shows 执行成功 once shared */
	@Test
	public void sendingLeavesAWeixinSharePlanPending() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		int uid = newEcAccount(host, "13700001503", "pw1503", "柏三", 881503);
		int crmid = host.addClient(uid, "水四", "13900001504", "未公司");
		PlanSession.addPlan(host, 2, "周年庆活动开始了", String.valueOf(crmid));
		PlanSession.addPlan(host, 6, "http://127.0.0.1/share/3", "");
		PlanSession.openMain(crmid);
		assertTrue(HostLoop.until(app, 10000, () -> GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(), app, 0) == 881503));

		PlanInfoActivity qq = PlanSession.openPlan("周年庆活动开始了", PlanInfoActivity.class);
		User.tap(qq.findViewById(R.id.rl_exePlan));
		assertTrue(HostLoop.until(app, 10000, () -> "执行成功".equals(((TextView) qq.findViewById(R.id.textView11)).getText().toString())));
		User.tap(qq.findViewById(R.id.tab_return));
		// the user logs out (设置 tab → 设置 → 退出登录) and in again: the plans come from the server
		User.tap(PlanSession.main.findViewById(R.id.radSet));
		User.tap(PlanSession.main.viewSet.findViewById(R.id.laySet));
		User.tap(User.await(SetActivity.class, 5000).findViewById(R.id.btn_exit));
		User.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnExitLog));
		User.typeLogin(User.await(LoginActivity.class, 5000), "13700001503", "pw1503");
		PlanSession.main = User.await(MainActivity.class, 15000);

		PlanInfoActivity share = PlanSession.openPlan("http://127.0.0.1/share/3", PlanInfoActivity.class);
		assertEquals("未执行", ((TextView) share.findViewById(R.id.textView11)).getText().toString());
		WXAPIFactory.wxAppInstalled = true;
		try {
			User.tap(share.findViewById(R.id.rl_exePlan));
			User.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnShareToFriend));
			assertTrue(HostLoop.until(app, 10000, () -> "执行成功".equals(((TextView) share.findViewById(R.id.textView11)).getText().toString())));
			// the server ends with the plan done (the second plan made)
			assertTrue(HostLoop.until(app, 5000, () -> PlanSession.plans(host).getJSONObject(1).getInt("f_isexe") == 1));
		} finally {
			WXAPIFactory.wxAppInstalled = false;
		}
	}

	/** On a new-EC account a QQ plan made on the phone (the client's details → 计划 → QQ计划) names 黄药师 in the day list and on 接收人; a web group plan names its first two clients */
	@Test
	public void newEcPlansNameTheirRecipients() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		int uid = newEcAccount(host, "13700001505", "pw1505", "柏五", 881505);
		int crmid = host.addClient(uid, "黄药师", "13900001506", "桃花岛");
		int b = host.addClient(uid, "郭靖", "13900001507", "襄阳");
		host.db.clients.get(crmid).put("f_qq_id", 881506); // a QQ friend
		PlanSession.addPlan(host, 2, "新货到了", b + "," + crmid);
		PhoneBook.install();
		PlanSession.openMain(crmid, b);
		assertTrue(HostLoop.until(app, 10000, () -> GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(), app, 0) == 881505));
		User.tap(ClientDetail.openBySearch(PlanSession.main, "黄药师").findViewById(R.id.contact_info_add_plan_msg));
		User.tap(User.await(ChoicePlanActivity.class, 5000).findViewById(R.id.layQQPlan));
		CreatePlanActivity create = User.await(CreatePlanActivity.class, 5000);
		User.type(create, R.id.create_plan_content, "药材到了");
		User.tap(create.findViewById(R.id.create_plan_save));

		PlanInfoActivity screen = PlanSession.openPlan("药材到了", PlanInfoActivity.class);
		String rows = User.texts(LayViewSellPlan.instance.getListView());
		assertTrue(rows, rows.contains("黄药师\n药材到了") && rows.contains("郭靖，黄药师\n新货到了"));
		assertTrue(User.texts(screen.findViewById(R.id.scrollViewLayout)).contains("黄药师"));
	}

	/** A new-EC (f_is_vplan 1) account with its QQ bound, on a reset server; the plans' session is its. */
	static int newEcAccount(HostServer host, String account, String pwd, String name, int qq) throws Exception {
		host.reset();
		HostLoop.reset();
		host.pointApp(RuntimeEnvironment.getApplication());
		int uid = host.addAccount(account, pwd, name);
		host.setRole(uid, "f_qq_qid", qq);
		host.setRole(uid, "f_is_vplan", 1);
		PlanSession.account(host, account, pwd);
		return uid;
	}
}
