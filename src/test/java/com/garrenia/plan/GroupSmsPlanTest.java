package com.garrenia.plan;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PlanGroupSMSActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SetActivity;
import com.garrenia.dialog.SmsPromptDialog;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.PlanDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "群发" on a group SMS plan opens the phone's SMS app once, to every recipient, with the plan's text; back from it, the user can log out and in again (the IM service the SMS prompt put to sleep wakes). */
@RunWith(RobolectricTestRunner.class)
public class GroupSmsPlanTest {

	@Test
	public void groupSendOpensSmsAppForAllRecipients() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.pointApp(app);
		host.addAccount("13700000501", "pw501", "冯二");
		int uid = PlanSession.account(host, "13700000501", "pw501");
		int a = host.addClient(uid, "陈三", "13900000502", "丁公司");
		int b = host.addClient(uid, "褚四", "13900000503", "戊公司");
		PlanDetail plan = PlanSession.addPlan(host, 3, "周末店庆八折", a + "," + b);
		PlanSession.openMain(a, b);

		final PlanGroupSMSActivity screen = PlanSession.openPlan("周末店庆八折", PlanGroupSMSActivity.class);
		assertTrue(HostLoop.until(app, 10000, () -> screen.planList.size() == 2));
		// the prompt is one window per process: forget one an earlier test of this sandbox left open
		SmsPromptDialog.view = null;
		User.tap(screen.findViewById(R.id.txtgroup_sms));
		// no readable SMS store here: the prompt comes first, and its OK opens the SMS app
		assertTrue(HostLoop.until(app, 5000, () -> SmsPromptDialog.view != null));
		User.tap(SmsPromptDialog.view.findViewById(R.id.btnOK));
		assertTrue(HostLoop.until(app, 5000, () -> HostLoop.otherApp() != null));// the SMS app comes in front
		Intent sms = HostLoop.otherApp();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		String to = sms.getData().getSchemeSpecificPart();
		assertTrue(to, to.contains("13900000502") && to.contains("13900000503"));
		assertEquals("周末店庆八折", sms.getStringExtra("sms_body"));

		// back in the app (the IM service the prompt put to sleep wakes), the user logs out (设置 tab → 设置 → 退出登录) and in again
		HostLoop.back(app, Activity.RESULT_CANCELED, null);
		User.tap(screen.tab_return);
		User.tap(PlanSession.main.findViewById(R.id.radSet));
		User.tap(PlanSession.main.viewSet.findViewById(R.id.laySet));
		User.tap(User.await(SetActivity.class, 5000).findViewById(R.id.btn_exit));
		User.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnExitLog));
		User.typeLogin(User.await(LoginActivity.class, 5000), "13700000501", "pw501");
		User.await(MainActivity.class, 15000);
	}
}
