package com.garrenia.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.garrenia.User;
import com.garrenia.activity.ChoicePlanActivity;
import com.garrenia.activity.CreatePlanActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plans tab's "+" opens the plan types an old-EC account may create; a reminder made there is saved on the server and listed. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePlanTypeTest {

	@Test
	public void reminderFromThePlusIsSavedAndListed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.pointApp(app);
		host.addAccount("13700001301", "pw1301", "金一");
		PlanSession.account(host, "13700001301", "pw1301");
		MainActivity main = PlanSession.openMain();
		User.tap(main.findViewById(R.id.radPlan));
		User.tap(LayViewSellPlan.instance.findViewById(R.id.show_date));
		HostLoop.until(app, 2000, () -> false);

		User.tap(LayViewSellPlan.instance.findViewById(R.id.calenderCreate));
		ChoicePlanActivity chooser = User.await(ChoicePlanActivity.class, 5000);
		// no client, no new-EC plans, no QQ bound: SMS, call and reminder only
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.laySmsPlan).getVisibility());
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.layPhonePlan).getVisibility());
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.layWarnPlan).getVisibility());
		assertEquals(View.GONE, chooser.findViewById(R.id.layQQPlan).getVisibility());
		assertEquals(View.GONE, chooser.findViewById(R.id.layWeixinPlan).getVisibility());
		assertEquals(View.GONE, chooser.findViewById(R.id.layPlanTemplate).getVisibility());

		User.tap(chooser.findViewById(R.id.layWarnPlan));
		final CreatePlanActivity screen = User.await(CreatePlanActivity.class, 5000);
		assertEquals("提醒计划", ((android.widget.TextView) screen.findViewById(R.id.create_plan_title)).getText().toString());
		User.type(screen, R.id.create_plan_content, "周一部门例会");
		User.tap(screen.findViewById(R.id.create_plan_save));
		// the saved plan's answer reaches the chooser, which closes
		assertTrue(HostLoop.until(app, 10000, () -> chooser.isFinishing()));

		JSONArray list = PlanSession.plans(host);
		assertEquals(1, list.length());
		assertEquals(7, list.getJSONObject(0).getInt("f_plan_type"));
		assertEquals("周一部门例会", list.getJSONObject(0).getString("f_plan_detail"));
		assertTrue(HostLoop.until(app, 10000, () -> User.texts(LayViewSellPlan.instance.getListView()).contains("周一部门例会")));
	}
}
