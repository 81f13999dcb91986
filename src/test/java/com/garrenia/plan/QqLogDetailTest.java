package com.garrenia.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ChatQQMsgInfoActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.host.HostStore;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.TimeDateFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A QQ plan sent from the plans tab leaves a QQ row on the 消息 tab; a tap on it opens the QQ detail with the text sent. */
@RunWith(RobolectricTestRunner.class)
public class QqLogDetailTest {

	@Test
	public void qqRowOpensQqDetail() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		host.reset();
		HostLoop.reset();
		host.pointApp(app);
		int uid = host.addAccount("13700002301", "pw2301", "柏三");
		PlanSession.account(host, "13700002301", "pw2301");
		host.setRole(uid, "f_qq_qid", 882301);
		int crmid = host.addClient(uid, "水四", "13900002302", "未公司");
		// the plan, saved on the server as the web client saves one
		String time = String.valueOf(System.currentTimeMillis());
		String key = PlanSession.get(host, "/login/check", "account", "13700002301", "key", HostStore.md5("13700002301" + HostStore.md5("pw2301") + time), "timeflag", time)
				.getJSONObject("data").getString("key");
		PlanSession.get(host, "/api/plannew/addplan", "uid", String.valueOf(uid), "key", key, "f_plan_type", "2", "f_plan_detail", "双十一活动开始了",
				"f_plan_time", TimeDateFunction.toDateTime(System.currentTimeMillis()), "crmid", String.valueOf(crmid), "f_call", "0", "f_sign", "0");
		MainActivity main = User.logIn("13700002301", "pw2301");
		assertTrue(HostLoop.until(app, 10000, () -> GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(), app, 0) == 882301));
		final int fid = PlanDetail.JSONToConcilMember(PlanSession.plans(host).getJSONObject(0)).getF_plan_id1();

		User.tap(main.findViewById(R.id.radPlan));
		User.tap(LayViewSellPlan.instance.findViewById(R.id.show_date));// 回到今天: the day's plans from the server
		assertTrue(HostLoop.until(app, 20000, () -> DeletePlanTest.row(fid) >= 0));
		User.tapRow(LayViewSellPlan.instance.getListView(), "水四");
		PlanInfoActivity plan = User.await(PlanInfoActivity.class, 5000);
		User.tap(plan.findViewById(R.id.rl_exePlan));
		assertTrue(HostLoop.until(app, 10000, () -> "执行成功".equals(((TextView) plan.findViewById(R.id.textView11)).getText().toString())));

		User.tap(main.findViewById(R.id.radConversation));
		final ListView log = (ListView) main.findViewById(R.id.lvContactLog);
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(log).contains("双十一活动开始了")));
		User.tapRow(log, "双十一活动开始了");
		ChatQQMsgInfoActivity detail = User.await(ChatQQMsgInfoActivity.class, 5000);
		assertEquals("双十一活动开始了", ((TextView) detail.findViewById(R.id.chatqqinfo_plan_content_get)).getText().toString());
	}
}
