package com.garrenia.plan;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.garrenia.activity.PlanGroupCallActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.PlanDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tapping a recipient of a group call plan dials that recipient's number. */
@RunWith(RobolectricTestRunner.class)
public class GroupCallPlanTest {

	@Test
	public void tappingRecipientDialsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.pointApp(app);
		host.addAccount("13700000701", "pw701", "韩八");
		int uid = PlanSession.account(host, "13700000701", "pw701");
		int a = host.addClient(uid, "杨九", "13900000702", "辛公司");
		int b = host.addClient(uid, "朱十", "13900000703", "壬公司");
		PlanDetail plan = PlanSession.addPlan(host, 5, "确认合同细节", a + "," + b);
		PlanSession.openMain(a, b);

		final PlanGroupCallActivity screen = PlanSession.openPlan("确认合同细节", PlanGroupCallActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.id_listView_plan);
		assertTrue(HostLoop.until(app, 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + list.getHeaderViewsCount()));
		assertTrue(HostLoop.until(app, 5000, () -> User.texts(list).contains("杨九")));
		User.tapRow(list, "杨九");
		// read at once: HostLoop takes the intents for other apps (the dialer comes in front)
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000702", call.getDataString());// 杨九's mobile as seeded
	}
}
