package com.garrenia.plan;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.garrenia.activity.PlanGroupQQMsgActivity;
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
import org.robolectric.shadows.ShadowToast;

/** With the plan's QQ bound, "群发" on a group QQ plan marks every recipient done on the server. */
@RunWith(RobolectricTestRunner.class)
public class GroupQqPlanTest {

	@Test
	public void groupSendMarksEveryRecipientDone() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		host.pointApp(app);
		int uid = host.addAccount("13700000601", "pw601", "卫五");
		host.setRole(uid, "f_qq_qid", 880601);
		PlanSession.account(host, "13700000601", "pw601");
		int a = host.addClient(uid, "蒋六", "13900000602", "己公司");
		int b = host.addClient(uid, "沈七", "13900000603", "庚公司");
		PlanDetail plan = PlanSession.addPlan(host, 2, "新品上架请关注", a + "," + b);
		PlanSession.openMain(a, b);
		assertTrue(HostLoop.until(app, 10000, () -> GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(), app, 0) == 880601));

		final PlanGroupQQMsgActivity screen = PlanSession.openPlan("新品上架请关注", PlanGroupQQMsgActivity.class);
		assertTrue(HostLoop.until(app, 10000, () -> screen.planList.size() == 2));
		User.tap(screen.findViewById(R.id.txtgroup_sms));

		assertTrue(HostLoop.until(app, 10000, () -> PlanSession.plans(host).getJSONObject(0).getString("f_crmid_planid").split("#1").length == 2
				&& !PlanSession.plans(host).getJSONObject(0).getString("f_crmid_planid").contains("#0")));
		assertEquals("群发成功", ShadowToast.getTextOfLatestToast());
	}
}
