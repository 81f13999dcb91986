package com.garrenia.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.garrenia.activity.CreatePlanActivity;
import com.garrenia.activity.R;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.PlanDetail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

/** J2: an SMS plan created on CreatePlanActivity (opened as the function guide opens it) is saved on the server and listed on the plans tab. */
@RunWith(RobolectricTestRunner.class)
public class CreatePlanTest {

	@Test
	public void smsPlanCreatedIsSavedAndListed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.pointApp(app);
		host.addAccount("13700000201", "pw201", "王五");
		int uid = PlanSession.account(host, "13700000201", "pw201");
		int crmid = host.addClient(uid, "赵六", "13900000202", "示例科技有限公司");
		PlanSession.openMain(crmid);
		// on the plans tab the user picks today ("回到今天"): the calendar reports no day before that
		((android.widget.RadioButton) LayViewSellPlan.instance.getRootView().findViewById(R.id.radPlan)).performClick();
		LayViewSellPlan.instance.findViewById(R.id.show_date).performClick();
		HostLoop.until(app, 2000, () -> false);

		GarreNiaUserNode node = new GarreNiaUserNode();
		node.setUid(crmid);
		node.setUname("赵六");
		node.setMobile("13900000202");
		LinkedHashMap<Integer, GarreNiaUserNode> maps = new LinkedHashMap<Integer, GarreNiaUserNode>();
		maps.put(crmid, node);
		Intent intent = new Intent(app, CreatePlanActivity.class).putExtra("maps", maps).putExtra("create_type", 2).putExtra("type", 3);
		final CreatePlanActivity screen = Robolectric.buildActivity(CreatePlanActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.create_plan_content)).setText("周五回访");
		screen.findViewById(R.id.create_plan_save).performClick();

		assertTrue(HostLoop.until(app, 10000, () -> screen.isFinishing()));
		assertEquals(6, shadowOf(screen).getResultCode());
		JSONArray list = PlanSession.plans(host);
		assertEquals(1, list.length());
		JSONObject plan = list.getJSONObject(0);
		assertEquals("周五回访", plan.getString("f_plan_detail"));
		assertEquals(3, plan.getInt("f_plan_type"));
		assertTrue(plan.getString("f_crmid_planid").startsWith(crmid + "|"));
		// the plans tab reloads the day and lists it
		assertTrue(HostLoop.until(app, 10000, () -> {
			for (Object o : LayViewSellPlan.instance.getAdapter().list) {
				if (o instanceof PlanDetail && "周五回访".equals(((PlanDetail) o).getF_plan_detail())) return true;
			}
			return false;
		}));
	}
}
