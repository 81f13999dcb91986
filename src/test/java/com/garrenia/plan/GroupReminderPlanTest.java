package com.garrenia.plan;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.PlanGroupMsgActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.PlanDetail;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group reminder plan's rows executed one by one are marked done on the server, and the plan with them; the screen then closes. */
@RunWith(RobolectricTestRunner.class)
public class GroupReminderPlanTest {

	@Test
	public void executingEveryRowMarksThePlanDone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		host.pointApp(app);
		host.addAccount("13700001601", "pw1601", "滑一");
		int uid = PlanSession.account(host, "13700001601", "pw1601");
		int a = host.addClient(uid, "席二", "13900001602", "申公司");
		int b = host.addClient(uid, "季三", "13900001603", "酉公司");
		PlanDetail plan = PlanSession.addPlan(host, 7, "回访老客户", a + "," + b);
		PlanSession.openMain(a, b);

		final PlanGroupMsgActivity screen = PlanSession.openPlan("回访老客户", PlanGroupMsgActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.gp_info_list);
		assertTrue(HostLoop.until(app, 10000, () -> screen.planList.size() == 2 && screen.groupSMSAdapter != null));
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(list).contains("季三")));
		User.tapRow(list, "席二");
		assertTrue(HostLoop.until(app, 5000, () -> PlanSession.plans(host).getJSONObject(0).getString("f_crmid_planid").contains("#1")));
		Thread.sleep(1600);// CommonUtils.isPlanFastDoubleClick drops a second tap soon after the first
		User.tapRow(list, "季三");

		assertTrue(HostLoop.until(app, 10000, () -> PlanSession.plans(host).getJSONObject(0).getInt("f_isexe") == 1));
		JSONObject p = PlanSession.plans(host).getJSONObject(0);
		assertTrue(p.getString("f_crmid_planid"), !p.getString("f_crmid_planid").contains("#0"));
		assertTrue(screen.isFinishing());
	}
}
