package com.garrenia.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.PlanDetail;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "拨打" on a phone-call plan's detail screen dials the client; the call log and the plan's done state reach the server. */
@RunWith(RobolectricTestRunner.class)
public class CallPlanTest {

	@Test
	public void dialingLogsTheCallAndMarksThePlanDone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		host.pointApp(app);
		host.addAccount("13700001201", "pw1201", "严一");
		int uid = PlanSession.account(host, "13700001201", "pw1201");
		final int crmid = host.addClient(uid, "华二", "13900001202", "辰公司");
		PlanDetail plan = PlanSession.addPlan(host, 5, "确认到货时间", String.valueOf(crmid));
		PlanSession.openMain(crmid);

		PlanInfoActivity screen = PlanSession.openPlan("确认到货时间", PlanInfoActivity.class);
		final TextView state = (TextView) screen.findViewById(R.id.textView11);
		assertEquals("未执行", state.getText().toString());
		User.tap(screen.findViewById(R.id.rl_exePlan));
		// read at once: HostLoop takes the intents for other apps (the dialer comes in front)
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900001202", call.getDataString());

		assertTrue(HostLoop.until(app, 10000, () -> PlanSession.plans(host).getJSONObject(0).getInt("f_isexe") == 1));
		JSONArray logs = PlanSession.get(host, "/api/log/list", "uid", String.valueOf(uid), "key", PlanSession.key(host),
				"crmid", String.valueOf(crmid), "contactime", "0").getJSONArray("data");
		assertEquals(1, logs.length());
		assertEquals("电话", logs.getJSONObject(0).getString("f_stype"));
		assertEquals("13900001202", logs.getJSONObject(0).getString("f_contact_num"));
		assertEquals("执行成功", state.getText().toString());
	}
}
