package com.garrenia.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.garrenia.User;
import com.garrenia.activity.PlanGroupSMSActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.PlanDetail;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On a group SMS plan, one recipient's row tapped and its SMS sent marks that recipient done, not the other one nor the plan (server and phone). */
@RunWith(RobolectricTestRunner.class)
public class GroupSmsPlanOneRecipientTest {

	@Test
	public void oneRecipientSentLeavesThePlanPending() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.reset();
		HostLoop.reset();
		host.pointApp(app);
		SmsStore sms = SmsStore.install();
		sms.sent("13900009999", "早上好");
		host.addAccount("13700000511", "pw511", "冯五");
		int uid = PlanSession.account(host, "13700000511", "pw511");
		int a = host.addClient(uid, "陈六", "13900000512", "丁公司");
		int b = host.addClient(uid, "褚七", "13900000513", "戊公司");
		PlanDetail plan = PlanSession.addPlan(host, 3, "新品上架九折", a + "," + b);
		PlanSession.openMain(a, b);

		final PlanGroupSMSActivity screen = PlanSession.openPlan("新品上架九折", PlanGroupSMSActivity.class);
		assertTrue(HostLoop.until(app, 10000, () -> User.texts(screen.listView).contains("褚七")));
		User.tapRow(screen.listView, "陈六");
		assertTrue(HostLoop.until(app, 5000, () -> HostLoop.otherApp() != null));// the SMS app comes in front
		assertEquals("13900000512", HostLoop.otherApp().getData().getSchemeSpecificPart());
		sms.sent("13900000512", "新品上架九折");// the user sends it there and comes back
		HostLoop.back(app, Activity.RESULT_CANCELED, null);

		assertTrue(HostLoop.until(app, 10000, () -> PlanSession.plans(host).getJSONObject(0).getString("f_crmid_planid").contains("#1")));
		HostLoop.until(app, 1000, () -> false);
		JSONObject p = PlanSession.plans(host).getJSONObject(0);
		String rows = p.getString("f_crmid_planid");
		assertTrue(rows, rows.matches(a + "\\|\\d+\\|13900000512#1," + b + "\\|\\d+\\|13900000513#0"));
		assertEquals(0, p.getInt("f_isexe"));
		assertEquals(0, SmsPlanTest.isexe(plan.getF_plan_id1()));
	}
}
