package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ChatPhoneInfoActivity;
import com.garrenia.activity.ChatSmsInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SendSmsActivity;
import com.garrenia.model.ContactLogModel;
import com.garrenia.plan.SmsStore;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A call or an SMS to a client, kept in the conversation list, opens its detail screen from its row there. */
@RunWith(RobolectricTestRunner.class)
public class ContactLogDetailTest {

	@Test
	public void callRowOpensCallDetail() throws Exception {
		ClientDetail d = new ClientDetail();
		User.tap(d.info.findViewById(R.id.lay_contactPhone));// a direct call: the app keeps it in its call log
		tapRow(d, 1);
		ChatPhoneInfoActivity detail = User.await(ChatPhoneInfoActivity.class, 5000);
		assertTrue(d.s.until(() -> "李四".equals(((TextView) detail.findViewById(R.id.sendname)).getText().toString())));
		assertEquals("13912345678", ((TextView) detail.findViewById(R.id.phonenumber)).getText().toString());
	}

	@Test
	public void smsRowOpensSmsDetail() throws Exception {
		ClientDetail d = new ClientDetail();
		SmsStore sms = SmsStore.install();
		User.tap(d.info.findViewById(R.id.lay_contactSMM));
		SendSmsActivity screen = User.await(SendSmsActivity.class, 5000);
		User.type(screen, R.id.et_sms, "合同已寄出，请查收");
		User.tap(screen.findViewById(R.id.btnSend));
		// the SMS app sends it, and the user comes back to the app
		User.pressHome(screen);
		sms.sent("13912345678", "合同已寄出，请查收");
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screen);
		InstrumentationRegistry.getInstrumentation().callActivityOnStart(screen);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
		assertTrue(d.s.until(() -> screen.isFinishing()));
		tapRow(d, 0);
		ChatSmsInfoActivity detail = User.await(ChatSmsInfoActivity.class, 5000);
		assertEquals("合同已寄出，请查收", ((TextView) detail.findViewById(R.id.chatsmsinfo_plan_content_get)).getText().toString());
		assertTrue(User.texts(detail.getWindow().getDecorView()).contains("李四"));
	}

	/** Back from the client's details to the 消息 tab, then a tap on its newest conversation row, of msgType. */
	static void tapRow(ClientDetail d, int msgType) throws Exception {
		User.tap(d.info.findViewById(R.id.tab_return));
		User.tap(d.main.findViewById(R.id.radConversation));
		ListView list = (ListView) d.main.viewContactLog.findViewById(R.id.lvContactLog);
		// newest first: the row just kept (the app's database outlives a test in the same run)
		assertTrue(d.s.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getChildCount() > 0
				&& ((ContactLogModel) list.getAdapter().getItem(0)).getMsgType() == msgType));
		User.tapRow(list, "李四");
	}
}
