package com.garrenia.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.PlanDetail;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J6: "发送" on a single SMS plan opens the SMS app; back from it, the sent message is found in the SMS store, and the SMS log and the plan's done state reach the server. */
@RunWith(RobolectricTestRunner.class)
public class SmsPlanTest {

	@Test
	public void sentSmsIsLoggedAndMarksThePlanDone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		host.pointApp(app);
		// a phone's SMS store already holds messages: the app takes a readable, non-empty store as SMS permission
		SmsStore sms = SmsStore.install();
		sms.sent("13900009999", "早上好");
		host.addAccount("13700001301", "pw1301", "龚一");
		int uid = PlanSession.account(host, "13700001301", "pw1301");
		int crmid = host.addClient(uid, "柏二", "13900001302", "巳公司");
		PlanSession.openMain(crmid);
		PlanDetail plan = PlanSession.addPlan(host, 3, "新品到店请来看看", String.valueOf(crmid));

		Intent intent = new Intent(app, PlanInfoActivity.class).putExtra("model", plan).putExtra("crmidPid", plan.getF_crmid_planid()).putExtra("name", "柏二");
		ActivityController<PlanInfoActivity> controller = Robolectric.buildActivity(PlanInfoActivity.class, intent).setup();
		PlanInfoActivity screen = controller.get();
		screen.findViewById(R.id.rl_exePlan).performClick();
		// the send goes through the screen's handler; read at once after it: HostLoop drops intents for the SMS app
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, open.getAction());
		assertEquals("smsto:13900001302", open.getDataString());
		assertEquals("新品到店请来看看", open.getStringExtra("sms_body"));

		// the user sends it in the SMS app, which writes it to its store, and comes back
		controller.pause().stop();
		sms.sent("13900001302", "新品到店请来看看");
		controller.restart().start().resume();

		assertTrue(HostLoop.until(app, 10000, () -> PlanSession.plans(host).getJSONObject(0).getInt("f_isexe") == 1));
		JSONArray logs = PlanSession.get(host, "/api/log/list", "uid", String.valueOf(uid), "key", PlanSession.key(host),
				"crmid", String.valueOf(crmid), "contactime", "0").getJSONArray("data");
		assertEquals(1, logs.length());
		assertEquals("短信", logs.getJSONObject(0).getString("f_stype"));
		assertEquals("新品到店请来看看", logs.getJSONObject(0).getString("f_content"));
		assertEquals("执行成功", ((TextView) screen.findViewById(R.id.textView11)).getText().toString());
	}
}
