package com.garrenia.plan;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garrenia.activity.ChoiceContactActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SendSmsActivity;
import com.garrenia.control.ViewContactData;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Compose an SMS: on the SMS screen, colleagues chosen in the contact chooser (type 7) and a text from the template list go to the SMS app; back from it the screen reports the message sent. */
@RunWith(RobolectricTestRunner.class)
public class SendSmsTest {

	@Test
	public void templateTextGoesToChosenContacts() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.pointApp(app);
		SmsStore sms = SmsStore.install();
		sms.sent("13900009999", "早上好");
		host.addAccount("13700001501", "pw1501", "景一");
		host.addAccount("13700001503", "pw1503", "柳三");
		host.addAccount("13700001504", "pw1504", "柏四");
		int uid = PlanSession.account(host, "13700001501", "pw1501");
		int crmid = host.addClient(uid, "詹二", "13900001502", "未公司");
		PlanSession.openMain(crmid);

		Intent intent = new Intent(app, SendSmsActivity.class).putExtra("model", ViewContactData.getGarreniaUserNode(crmid));
		ActivityController<SendSmsActivity> controller = Robolectric.buildActivity(SendSmsActivity.class, intent).setup();
		SendSmsActivity screen = controller.get();
		screen.findViewById(R.id.btnAddMore).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(7, pick.intent.getIntExtra("type", 0));
		ChoiceContactActivity chooser = Robolectric.buildActivity(ChoiceContactActivity.class, pick.intent).setup().get();
		User.tap(chooser.findViewById(R.id.lay_company));
		ListView list = chooser.viewEcContact.get_listView();
		View[] row = new View[2];
		assertTrue(HostLoop.until(app, 8000, () -> (row[0] = User.row(list, "柳三")) != null && (row[1] = User.row(list, "柏四")) != null));
		row[0].performClick();
		row[1].performClick();
		User.tap(chooser.select_view.textview);// 确定
		// the chooser's answer replaces the screen's recipients (SendSmsActivity.onActivityResult)
		shadowOf(screen).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

		screen.findViewById(R.id.icon_sms_tempel).performClick();
		((ListView) screen.findViewById(R.id.sms_tempel_list)).performItemClick(null, 1, 0);
		String text = ((EditText) screen.findViewById(R.id.et_sms)).getText().toString();
		assertTrue(text, text.startsWith("时间因祝福而流光溢彩"));
		User.tap(screen.findViewById(R.id.btnSend));
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, open.getAction());
		String to = open.getData().getSchemeSpecificPart();
		assertTrue(to, to.contains("13700001503") && to.contains("13700001504"));
		assertEquals(text, open.getStringExtra("sms_body"));

		controller.pause().stop();
		sms.sent("13700001503", text);
		controller.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}
}
