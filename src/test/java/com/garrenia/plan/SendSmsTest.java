package com.garrenia.plan;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.garrenia.activity.ChoiceContactActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SendSmsActivity;
import com.garrenia.crm.ClientDetail;
import com.garrenia.crm.PhoneBook;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		PhoneBook.install();// the details screen looks the client's mobile up in the phone book
		MainActivity main = PlanSession.openMain(crmid);

		// the client's details (联系人 search) → 短信
		User.tap(ClientDetail.openBySearch(main, "詹二").findViewById(R.id.lay_contactSMM));
		SendSmsActivity screen = User.await(SendSmsActivity.class, 5000);
		User.tap(screen.findViewById(R.id.btnAddMore));
		ChoiceContactActivity chooser = User.await(ChoiceContactActivity.class, 5000);
		assertEquals(7, chooser.getIntent().getIntExtra("type", 0));
		User.tap(chooser.findViewById(R.id.lay_company));
		ListView list = chooser.viewEcContact.get_listView();
		assertTrue(HostLoop.until(app, 8000, () -> User.texts(list).contains("柳三") && User.texts(list).contains("柏四")));
		// a colleague's row toggles its own check box (its click listener, not the list's)
		for (int i = 0; i < list.getChildCount(); i++) {
			if (User.texts(list.getChildAt(i)).matches("(?s).*(柳三|柏四).*")) {
				User.tap(list.getChildAt(i));
			}
		}
		User.tap(chooser.select_view.textview);// 确定
		// the chooser's answer replaces the screen's recipients (SendSmsActivity.onActivityResult)
		assertTrue(HostLoop.until(app, 5000, () -> HostLoop.top() == screen));

		User.tap(screen.findViewById(R.id.icon_sms_tempel));
		ListView templates = (ListView) screen.findViewById(R.id.sms_tempel_list);
		assertTrue(HostLoop.until(app, 3000, () -> User.texts(templates).contains("时间因祝福而流光溢彩")));
		User.tapRow(templates, "时间因祝福而流光溢彩");
		String text = ((EditText) screen.findViewById(R.id.et_sms)).getText().toString();
		assertTrue(text, text.startsWith("时间因祝福而流光溢彩"));
		User.tap(screen.findViewById(R.id.btnSend));
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, open.getAction());
		String to = open.getData().getSchemeSpecificPart();
		assertTrue(to, to.contains("13700001503") && to.contains("13700001504"));
		assertEquals(text, open.getStringExtra("sms_body"));

		// the user sends it in the SMS app and comes back
		User.pressHome(screen);
		sms.sent("13700001503", text);
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screen);
		InstrumentationRegistry.getInstrumentation().callActivityOnStart(screen);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}
}
