package com.garrenia.plan;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.GarreNiaSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7: with the plan's QQ bound, "立即发送" on a QQ plan's detail screen marks it done on screen and on the server. */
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
		PlanSession.openMain(crmid);
		assertTrue(HostLoop.until(app, 10000, () -> GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(), app, 0) == 881501));

		PlanInfoActivity screen = PlanSession.openPlan("周年庆活动开始了", PlanInfoActivity.class);
		final TextView state = (TextView) screen.findViewById(R.id.textView11);
		assertEquals("立即发送", ((TextView) screen.findViewById(R.id.textView13)).getText().toString());
		User.tap(screen.findViewById(R.id.rl_exePlan));

		assertTrue(HostLoop.until(app, 10000, () -> PlanSession.plans(host).getJSONObject(0).getString("f_crmid_planid").endsWith("#1")));
		assertEquals("执行成功", state.getText().toString());
	}
}
