package com.garrenia.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.R;
import com.garrenia.activity.SmsActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web/PC SMS tasks (待办): the screen lists the server's task; sending it from the phone marks it sent on the server (/api/sms/setback). */
@RunWith(RobolectricTestRunner.class)
public class WebSmsTaskTest {

	@Test
	public void sendingATaskMarksItSentOnTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		host.pointApp(app);
		SmsStore sms = SmsStore.install();
		sms.sent("13900009999", "早上好");
		host.addAccount("13700001401", "pw1401", "滕一");
		final int uid = PlanSession.account(host, "13700001401", "pw1401");
		int crmid = host.addClient(uid, "殷二", "13900001402", "午公司");
		host.addSmsTask(uid, "13900001402", "您的订单已发货");
		PlanSession.openMain(crmid);

		// 设置 tab → 待办短信
		User.tap(PlanSession.main.findViewById(R.id.radSet));
		User.tap(PlanSession.main.viewSet.findViewById(R.id.sms_asst_lay));
		SmsActivity screen = User.await(SmsActivity.class, 5000);
		final ListView list = (ListView) screen.findViewById(R.id.lv_unSendSMS);
		assertTrue(HostLoop.until(app, 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		User.tapRow(list, "您的订单已发货");
		shadowOf(Looper.getMainLooper()).idle();
		// read at once: HostLoop takes the intents for other apps (the SMS app comes in front)
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals("smsto:13900001402", open.getDataString());
		assertEquals("您的订单已发货", open.getStringExtra("sms_body"));

		// the user sends it in the SMS app and comes back
		User.pressHome(screen);
		sms.sent("13900001402", "您的订单已发货");
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screen);
		InstrumentationRegistry.getInstrumentation().callActivityOnStart(screen);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);

		assertTrue(HostLoop.until(app, 10000, () -> PlanSession.get(host, "/api/sms/unsend", "uid", String.valueOf(uid),
				"key", PlanSession.key(host)).getJSONArray("data").length() == 0));
	}
}
