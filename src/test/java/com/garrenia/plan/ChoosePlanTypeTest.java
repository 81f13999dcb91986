package com.garrenia.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.garrenia.activity.ChoicePlanActivity;
import com.garrenia.activity.CreatePlanActivity;
import com.garrenia.activity.R;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.PlanDetail;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2: the plans tab's "+" opens the plan types an old-EC account may create; a reminder made there is saved on the server and listed. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePlanTypeTest {

	@Test
	public void reminderFromThePlusIsSavedAndListed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.pointApp(app);
		host.addAccount("13700001301", "pw1301", "金一");
		PlanSession.account(host, "13700001301", "pw1301");
		PlanSession.openMain();
		((RadioButton) LayViewSellPlan.instance.getRootView().findViewById(R.id.radPlan)).performClick();
		LayViewSellPlan.instance.findViewById(R.id.show_date).performClick();
		HostLoop.until(app, 2000, () -> false);

		LayViewSellPlan.instance.findViewById(R.id.calenderCreate).performClick();
		assertTrue(HostLoop.until(app, 5000, () -> HostLoop.top() instanceof ChoicePlanActivity));
		ChoicePlanActivity chooser = (ChoicePlanActivity) HostLoop.top();
		// no client, no new-EC plans, no QQ bound: SMS, call and reminder only
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.laySmsPlan).getVisibility());
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.layPhonePlan).getVisibility());
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.layWarnPlan).getVisibility());
		assertEquals(View.GONE, chooser.findViewById(R.id.layQQPlan).getVisibility());
		assertEquals(View.GONE, chooser.findViewById(R.id.layWeixinPlan).getVisibility());
		assertEquals(View.GONE, chooser.findViewById(R.id.layPlanTemplate).getVisibility());

		HostLoop.until(app, 600, () -> false);
		chooser.findViewById(R.id.layWarnPlan).performClick();
		assertTrue(HostLoop.until(app, 5000, () -> HostLoop.top() instanceof CreatePlanActivity));
		final CreatePlanActivity screen = (CreatePlanActivity) HostLoop.top();
		assertEquals("提醒计划", ((android.widget.TextView) screen.findViewById(R.id.create_plan_title)).getText().toString());
		((EditText) screen.findViewById(R.id.create_plan_content)).setText("周一部门例会");
		HostLoop.until(app, 600, () -> false);
		screen.findViewById(R.id.create_plan_save).performClick();
		assertTrue(HostLoop.until(app, 10000, () -> screen.isFinishing()));
		// the system hands the result back to the chooser, which closes
		shadowOf(chooser).receiveResult(new Intent(chooser, CreatePlanActivity.class), shadowOf(screen).getResultCode(), null);
		assertTrue(chooser.isFinishing());

		JSONArray list = PlanSession.plans(host);
		assertEquals(1, list.length());
		assertEquals(7, list.getJSONObject(0).getInt("f_plan_type"));
		assertEquals("周一部门例会", list.getJSONObject(0).getString("f_plan_detail"));
		assertTrue(HostLoop.until(app, 10000, () -> {
			for (Object o : LayViewSellPlan.instance.getAdapter().list) {
				if ("周一部门例会".equals(((PlanDetail) o).getF_plan_detail())) return true;
			}
			return false;
		}));
	}
}
