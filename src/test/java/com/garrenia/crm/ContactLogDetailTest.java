package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.activity.ChatPhoneInfoActivity;
import com.garrenia.activity.ChatSmsInfoActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.asynctask.ThrAddPhoneLog;
import com.garrenia.control.ControlBase;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.TimeDateFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J31: a call or an SMS to a client, kept in the conversation list, opens its detail screen from its row there. */
@RunWith(RobolectricTestRunner.class)
public class ContactLogDetailTest {

	@Test
	public void callRowOpensCallDetail() throws Exception {
		CrmSession s = new CrmSession();
		GarreNiaUserNode client = client(s);
		ThrAddPhoneLog.addPhoneLog(RuntimeEnvironment.getApplication(), 1, "13912345678", client, "", 0);// as a call made from the app is kept
		Intent next = tapRow(s, 1, ChatPhoneInfoActivity.class);
		ChatPhoneInfoActivity detail = Robolectric.buildActivity(ChatPhoneInfoActivity.class, next).setup().get();
		assertTrue(s.until(() -> "李四".equals(((TextView) detail.findViewById(R.id.sendname)).getText().toString())));
		assertEquals("13912345678", ((TextView) detail.findViewById(R.id.phonenumber)).getText().toString());
	}

	@Test
	public void smsRowOpensSmsDetail() throws Exception {
		CrmSession s = new CrmSession();
		GarreNiaUserNode client = client(s);
		// as SendOnClick keeps an SMS sent to one client
		ContactLogModel sms = new ContactLogModel();
		sms.setChatState(1);
		sms.setContent("合同已寄出，请查收");
		sms.setTel("13912345678");
		sms.setMsgType(0);
		sms.setTime(TimeDateFunction.getCurrTime());
		sms.setUid(client.getUid());
		sms.setUname(client.getUname());
		sms.insert(RuntimeEnvironment.getApplication());
		Intent next = tapRow(s, 0, ChatSmsInfoActivity.class);
		ChatSmsInfoActivity detail = Robolectric.buildActivity(ChatSmsInfoActivity.class, next).setup().get();
		assertEquals("合同已寄出，请查收", ((TextView) detail.findViewById(R.id.chatsmsinfo_plan_content_get)).getText().toString());
		assertTrue(CrmSession.texts(detail.getWindow().getDecorView()).contains("李四"));
	}

	static GarreNiaUserNode client(CrmSession s) {
		GarreNiaUserNode n = new GarreNiaUserNode();
		n.setUid(s.host.addClient(s.uid, "李四", "13912345678", "某某公司"));
		n.setUname("李四");
		return n;
	}

	/** The main screen's conversation list, then a tap on its newest row, of msgType; the detail screen it starts. */
	static Intent tapRow(CrmSession s, int msgType, Class<?> screen) throws Exception {
		MainActivity main = s.logIn();
		ListView list = (ListView) ControlBase.getViewContactLog().findViewById(R.id.lvContactLog);
		// newest first: the row just kept (the app's database outlives a test in the same run)
		assertTrue(s.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
				&& ((ContactLogModel) list.getAdapter().getItem(0)).getMsgType() == msgType));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}
}
