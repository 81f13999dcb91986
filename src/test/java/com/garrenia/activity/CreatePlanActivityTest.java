package com.garrenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.TimeDateFunction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

/** An SMS plan created on CreatePlanActivity (opened as the function guide opens it) is saved on the server and listed for its day. */
@RunWith(RobolectricTestRunner.class)
public class CreatePlanActivityTest {

	@Test
	public void smsPlanCreatedHereIsSavedAndListed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.pointApp(app);
		int uid = host.addAccount("13800000201", "pw201", "王五");
		int crmid = host.addClient(uid, "赵六", "13900000202", "示例科技有限公司");
		ScreenTestSession.login(host, "13800000201", "pw201");

		GarreNiaUserNode node = new GarreNiaUserNode();
		node.setUid(crmid);
		node.setUname("赵六");
		node.setMobile("13900000202");
		LinkedHashMap maps = new LinkedHashMap();
		maps.put(crmid, node);
		Intent intent = new Intent(app, CreatePlanActivity.class).putExtra("maps", maps).putExtra("create_type", 2).putExtra("type", 3);
		final CreatePlanActivity screen = Robolectric.buildActivity(CreatePlanActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.create_plan_content)).setText("周五回访");
		screen.findViewById(R.id.create_plan_save).performClick();

		assertTrue(HostLoop.until(app, 10000, () -> screen.isFinishing()));
		assertEquals(6, shadowOf(screen).getResultCode());
		String today = TimeDateFunction.toDate(System.currentTimeMillis());
		JSONArray list = ScreenTestSession.get(host, "/api/plannew/getlistweek", "uid", String.valueOf(uid), "key", GarreNiaApp.myKey,
				"time", today + "|" + today, "start", "0").getJSONArray("data");
		assertEquals(1, list.length());
		JSONObject plan = list.getJSONObject(0);
		assertEquals("周五回访", plan.getString("f_plan_detail"));
		assertEquals(3, plan.getInt("f_plan_type"));
		assertTrue(plan.getString("f_crmid_planid").startsWith(crmid + "|"));
	}
}
