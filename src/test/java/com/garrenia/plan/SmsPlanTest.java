package com.garrenia.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Instrumentation;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garrenia.User;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.host.HostStore;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.TimeDateFunction;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plans tab's SMS plan, 发送: the SMS app opens; back from it with the message sent, the SMS log and the plan's done state reach the server, and the phone's own plan row is done too. */
@RunWith(RobolectricTestRunner.class)
public class SmsPlanTest {

	@Test
	public void sentSmsIsLoggedAndMarksThePlanDone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		host.reset();
		HostLoop.reset();
		host.pointApp(app);
		// a phone's SMS store already holds messages: the app takes a readable, non-empty store as SMS permission
		SmsStore sms = SmsStore.install();
		sms.sent("13900009999", "早上好");
		int uid = host.addAccount("13700001301", "pw1301", "龚一");
		PlanSession.account(host, "13700001301", "pw1301");
		int crmid = host.addClient(uid, "柏二", "13900001302", "巳公司");
		// the plan, saved on the server as the web client saves one
		String time = String.valueOf(System.currentTimeMillis());
		String key = PlanSession.get(host, "/login/check", "account", "13700001301", "key", HostStore.md5("13700001301" + HostStore.md5("pw1301") + time), "timeflag", time)
				.getJSONObject("data").getString("key");
		PlanSession.get(host, "/api/plannew/addplan", "uid", String.valueOf(uid), "key", key, "f_plan_type", "3", "f_plan_detail", "新品到店请来看看",
				"f_plan_time", TimeDateFunction.toDateTime(System.currentTimeMillis()), "crmid", String.valueOf(crmid), "f_call", "0", "f_sign", "0");
		MainActivity main = User.logIn("13700001301", "pw1301");
		final int fid = PlanDetail.JSONToConcilMember(PlanSession.plans(host).getJSONObject(0)).getF_plan_id1();

		User.tap(main.findViewById(R.id.radPlan));
		User.tap(LayViewSellPlan.instance.findViewById(R.id.show_date));// 回到今天: the day's plans from the server
		assertTrue(HostLoop.until(app, 20000, () -> DeletePlanTest.row(fid) >= 0));
		User.tapRow(LayViewSellPlan.instance.getListView(), "柏二");
		PlanInfoActivity screen = User.await(PlanInfoActivity.class, 5000);
		User.tap(screen.findViewById(R.id.rl_exePlan));
		HostLoop.until(app, 500, () -> false);// the screen's handler opens the SMS app
		// the user sends it in the SMS app, which writes it to its store, and comes back
		Instrumentation system = InstrumentationRegistry.getInstrumentation();
		system.callActivityOnPause(screen);
		system.callActivityOnStop(screen);
		sms.sent("13900001302", "新品到店请来看看");
		system.callActivityOnRestart(screen);
		system.callActivityOnStart(screen);
		system.callActivityOnResume(screen);

		assertTrue(HostLoop.until(app, 10000, () -> PlanSession.plans(host).getJSONObject(0).getInt("f_isexe") == 1));
		JSONArray logs = PlanSession.get(host, "/api/log/list", "uid", String.valueOf(uid), "key", PlanSession.key(host),
				"crmid", String.valueOf(crmid), "contactime", "0").getJSONArray("data");
		assertEquals(1, logs.length());
		assertEquals("短信", logs.getJSONObject(0).getString("f_stype"));
		assertEquals("新品到店请来看看", logs.getJSONObject(0).getString("f_content"));
		assertEquals("执行成功", ((TextView) screen.findViewById(R.id.textView11)).getText().toString());
		assertTrue(HostLoop.until(app, 5000, () -> isexe(fid) == 1));
	}

	/** f_isexe of the phone's own row of the plan (tb_plan_details) */
	static int isexe(int fid) {
		return User.queryInt("select f_isexe from tb_plan_details where f_plan_id=?", String.valueOf(fid));
	}
}
