package com.garrenia.plan;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.garrenia.activity.MainActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.CustomDate;
import com.garrenia.model.PlanChanageTimeModel;
import com.garrenia.model.PlanDetail;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A plan push while the main screen is open; its notification opens the plan tab, which loads the new plan. */
@RunWith(RobolectricTestRunner.class)
public class PlanPushTest {

	@Test
	public void planPushOpensThePlanTabWithTheNewPlan() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.pointApp(app);
		host.addAccount("13700000501", "pw501", "王五");
		int uid = PlanSession.account(host, "13700000501", "pw501");
		int crmid = host.addClient(uid, "钱一", "13900000502", "丙公司");
		final MainActivity screen = PlanSession.openMain(crmid);
		// the plan tab synced today from the server once; the server counts change times in whole seconds
		final String today = CustomDate.selectDateToString(new CustomDate());
		assertTrue(HostLoop.until(app, 20000, () -> PlanChanageTimeModel.getChanageTime(today) > 0));
		Thread.sleep(1000);
		PlanSession.addPlan(host, 7, "带样品拜访钱总", String.valueOf(crmid));

		User.pressHome(screen);// the user left the app
		String flag = Base64.encodeToString("104,7,1765000000".getBytes(), Base64.NO_WRAP);
		assertEquals(1, XGPushManager.deliverTextMessage(app, "", "带样品拜访钱总", "{\"flag\":\"" + flag + "\"}"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent();
		User.tapNotification(screen, open);

		assertTrue(HostLoop.until(app, 20000, () -> {
			if (screen.viewSellPlan.getVisibility() != View.VISIBLE) return false;
			for (Object o : screen.viewSellPlan.getAdapter().list) {
				if ("带样品拜访钱总".equals(((PlanDetail) o).getF_plan_detail())) return true;
			}
			return false;
		}));
	}
}
