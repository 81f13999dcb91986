package com.garrenia.plan;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.PlanDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A reminder's detail screen shows it pending; "我知道了" marks it done on screen and on the server. */
@RunWith(RobolectricTestRunner.class)
public class PlanInfoTest {

	@Test
	public void reminderShownPendingThenDoneOnScreenAndServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		host.pointApp(app);
		host.addAccount("13700000401", "pw401", "郑十");
		int uid = PlanSession.account(host, "13700000401", "pw401");
		int crmid = host.addClient(uid, "钱一", "13900000402", "丙公司");
		PlanDetail plan = PlanSession.addPlan(host, 7, "带样品拜访钱总", String.valueOf(crmid));
		PlanSession.openMain(crmid);

		PlanInfoActivity screen = PlanSession.openPlan("带样品拜访钱总", PlanInfoActivity.class);
		final TextView state = (TextView) screen.findViewById(R.id.textView11);
		assertEquals("提醒", ((TextView) screen.findViewById(R.id.tv_planInfo)).getText().toString());
		assertEquals("带样品拜访钱总", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("未执行", state.getText().toString());
		assertEquals("我知道了", ((TextView) screen.findViewById(R.id.textView13)).getText().toString());

		User.tap(screen.findViewById(R.id.rl_exePlan));
		assertTrue(HostLoop.until(app, 10000, () -> PlanSession.plans(host).getJSONObject(0).getInt("f_isexe") == 1));
		assertEquals("执行成功", state.getText().toString());
	}
}
