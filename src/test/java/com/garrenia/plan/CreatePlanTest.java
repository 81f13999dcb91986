package com.garrenia.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.garrenia.User;
import com.garrenia.activity.ChoicePlanActivity;
import com.garrenia.activity.CreatePlanActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.crm.ClientDetail;
import com.garrenia.crm.PhoneBook;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** An SMS plan created for a client (its details → 计划 → 短信计划) is saved on the server and listed on the plans tab. */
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
		PhoneBook.install();// the details screen looks the client's mobile up in the phone book
		MainActivity main = PlanSession.openMain(crmid);
		// the client's details (联系人 search) → 计划 → 短信计划: the plan's recipient is the client
		User.tap(ClientDetail.openBySearch(main, "赵六").findViewById(R.id.contact_info_add_plan_msg));
		User.tap(User.await(ChoicePlanActivity.class, 5000).findViewById(R.id.laySmsPlan));
		final CreatePlanActivity screen = User.await(CreatePlanActivity.class, 5000);
		User.type(screen, R.id.create_plan_content, "周五回访");
		User.tap(screen.findViewById(R.id.create_plan_save));

		assertTrue(HostLoop.until(app, 10000, () -> screen.isFinishing()));
		assertEquals(6, shadowOf(screen).getResultCode());
		JSONArray list = PlanSession.plans(host);
		assertEquals(1, list.length());
		JSONObject plan = list.getJSONObject(0);
		assertEquals("周五回访", plan.getString("f_plan_detail"));
		assertEquals(3, plan.getInt("f_plan_type"));
		assertTrue(plan.getString("f_crmid_planid").startsWith(crmid + "|"));
		// the plans tab, today, lists it
		User.tap(main.findViewById(R.id.radPlan));
		User.tap(LayViewSellPlan.instance.findViewById(R.id.show_date));
		assertTrue(HostLoop.until(app, 10000, () -> User.texts(LayViewSellPlan.instance.getListView()).contains("周五回访")));
	}
}
