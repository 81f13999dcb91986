package com.garrenia.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garrenia.activity.CreatePlanActivity;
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

/** Rules the plan jobs rest on: an SMS plan needs a recipient; no QQ group send while the bound QQ must be bound again. */
@RunWith(RobolectricTestRunner.class)
public class PlanRulesTest {

	@Test
	public void smsPlanWithoutRecipientIsRefused() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.pointApp(app);
		host.addAccount("13700000801", "pw801", "秦一");
		PlanSession.account(host, "13700000801", "pw801");

		Intent intent = new Intent(app, CreatePlanActivity.class).putExtra("type", 3);
		CreatePlanActivity screen = Robolectric.buildActivity(CreatePlanActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.create_plan_content)).setText("周五回访");
		screen.findViewById(R.id.create_plan_save).performClick();
		HostLoop.until(app, 1000, () -> false);

		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertEquals(0, PlanSession.plans(host).length());
	}

	@Test
	public void qqGroupSendHiddenWhileQqMustBeBoundAgain() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		host.pointApp(app);
		int uid = host.addAccount("13700000901", "pw901", "尤二");
		host.setRole(uid, "f_qq_qid", 880901);
		host.setRole(uid, "f_qq_lost", 1);
		PlanSession.account(host, "13700000901", "pw901");
		int a = host.addClient(uid, "许三", "13900000902", "癸公司");
		int b = host.addClient(uid, "何四", "13900000903", "子公司");
		PlanSession.openMain(a, b);
		assertTrue(HostLoop.until(app, 10000, () -> GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_f_qq_lost(), app, 0) == 1));
		PlanDetail plan = PlanSession.addPlan(host, 2, "新品上架请关注", a + "," + b);

		Intent intent = new Intent(app, PlanGroupQQMsgActivity.class).putExtra("model", plan).putExtra("execSucced", false);
		final PlanGroupQQMsgActivity screen = Robolectric.buildActivity(PlanGroupQQMsgActivity.class, intent).setup().get();
		assertTrue(HostLoop.until(app, 10000, () -> screen.planList.size() == 2));
		assertEquals(View.GONE, screen.findViewById(R.id.txtgroup_sms).getVisibility());
	}
}
