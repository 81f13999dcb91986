package com.garrenia.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.garrenia.User;
import com.garrenia.activity.ChoicePlanActivity;
import com.garrenia.activity.CreatePlanActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PlanGroupQQMsgActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.TimeDateFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rules the plan jobs rest on: an SMS plan needs a recipient; no QQ group send while the bound QQ must be bound again; a plan in the day's last minute is in that day's list. */
@RunWith(RobolectricTestRunner.class)
public class PlanRulesTest {

	@Test
	public void smsPlanWithoutRecipientIsRefused() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.reset();
		HostLoop.reset();
		host.pointApp(app);
		host.addAccount("13700000801", "pw801", "秦一");
		PlanSession.account(host, "13700000801", "pw801");
		MainActivity main = PlanSession.openMain();
		// 计划 tab → 回到今天 → "+" → 短信计划
		User.tap(main.findViewById(R.id.radPlan));
		User.tap(LayViewSellPlan.instance.findViewById(R.id.show_date));
		User.tap(LayViewSellPlan.instance.findViewById(R.id.calenderCreate));
		User.tap(User.await(ChoicePlanActivity.class, 5000).findViewById(R.id.laySmsPlan));
		CreatePlanActivity screen = User.await(CreatePlanActivity.class, 5000);
		User.type(screen, R.id.create_plan_content, "周五回访");
		User.tap(screen.findViewById(R.id.create_plan_save));
		HostLoop.until(app, 1000, () -> false);

		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertEquals(0, PlanSession.plans(host).length());
	}

	@Test
	public void qqGroupSendHiddenWhileQqMustBeBoundAgain() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		host.reset();
		HostLoop.reset();
		host.pointApp(app);
		int uid = host.addAccount("13700000901", "pw901", "尤二");
		host.setRole(uid, "f_qq_qid", 880901);
		host.setRole(uid, "f_qq_lost", 1);
		PlanSession.account(host, "13700000901", "pw901");
		int a = host.addClient(uid, "许三", "13900000902", "癸公司");
		int b = host.addClient(uid, "何四", "13900000903", "子公司");
		PlanSession.addPlan(host, 2, "新品上架请关注", a + "," + b);
		PlanSession.openMain(a, b);
		assertTrue(HostLoop.until(app, 10000, () -> GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_f_qq_lost(), app, 0) == 1));

		final PlanGroupQQMsgActivity screen = PlanSession.openPlan("新品上架请关注", PlanGroupQQMsgActivity.class);
		assertTrue(HostLoop.until(app, 10000, () -> screen.planList.size() == 2));
		assertEquals(View.GONE, screen.findViewById(R.id.txtgroup_sms).getVisibility());
	}

	@Test
	public void planInTheDaysLastMinuteIsListed() throws Exception {
		HostServer host = HostServer.shared();
		host.reset();
		HostLoop.reset();
		host.pointApp(RuntimeEnvironment.getApplication());
		int uid = host.addAccount("13700000911", "pw911", "尤五");
		PlanSession.account(host, "13700000911", "pw911");
		int crmid = host.addClient(uid, "钱六", "13900000912", "丑公司");
		PlanSession.get(host, "/api/plannew/addplan", "uid", String.valueOf(uid), "key", PlanSession.key(host), "f_plan_type", "7",
				"f_plan_detail", "睡前提醒钱总", "f_plan_time", TimeDateFunction.toDate(System.currentTimeMillis()) + " 23:59:30",
				"crmid", String.valueOf(crmid), "f_call", "0", "f_sign", "0");
		PlanSession.openMain(crmid);

		PlanInfoActivity screen = PlanSession.openPlan("睡前提醒钱总", PlanInfoActivity.class);
		assertEquals("睡前提醒钱总", ((android.widget.TextView) screen.findViewById(R.id.tv_content)).getText().toString());
	}
}
