package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.activity.ChatViewActivity;
import com.garrenia.activity.ClientInfoActivity;
import com.garrenia.activity.InformationActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.VisitRecordActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.host.HostLoop;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.SegmentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J7: the client details screen (ClientInfoActivity) and the screens it opens: information edit, visit records, chat log view. */
@RunWith(RobolectricTestRunner.class)
public class ClientInfoScreensTest {

	CrmSession s;
	int crmid;

	/** The details screen opened on a client of mine, with the extras a client row passes; waits for the server's details. */
	ClientInfoActivity open(int firendID) throws Exception {
		s = new CrmSession();
		PhoneBook.install();// the screen looks the client's mobile up in the phone book (WeChat/QQ rows)
		crmid = s.host.addClient(s.uid, "李四", "13912345678", "某某公司");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ClientInfoActivity.class);
		in.putExtra("uid", crmid);
		in.putExtra("pid", 0);
		in.putExtra("utype", 2);
		in.putExtra("firendID", firendID);
		in.putExtra("uname", "李四");
		in.putExtra("number", "13912345678");
		in.putExtra("tel", "");
		final ClientInfoActivity info = Robolectric.buildActivity(ClientInfoActivity.class, in).setup().get();
		assertTrue(s.until(() -> "某某公司".equals(((TextView) info.findViewById(R.id.tvAccoutCompany)).getText().toString())));
		return info;
	}

	static void tap(View v) throws InterruptedException {
		Thread.sleep(600);// CommonUtils.isFastDoubleClick drops a tap within 0.5 s of the last one
		v.performClick();
	}

	@Test
	public void informationEditedIsSavedAndShown() throws Exception {
		ClientInfoActivity info = open(0);
		tap(info.findViewById(R.id.iv_edit));
		ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(InformationActivity.class.getName(), next.intent.getComponent().getClassName());
		InformationActivity edit = Robolectric.buildActivity(InformationActivity.class, next.intent).setup().get();
		assertEquals("李四", ((EditText) edit.findViewById(R.id.information_name)).getText().toString());
		assertEquals("13912345678", ((EditText) edit.findViewById(R.id.information_mobile)).getText().toString());
		assertEquals("某某公司", ((EditText) edit.findViewById(R.id.information_company)).getText().toString());

		((EditText) edit.findViewById(R.id.information_name)).setText("李四海");
		((EditText) edit.findViewById(R.id.information_job)).setText("经理");
		tap(edit.findViewById(R.id.information_save));
		assertTrue(s.until(() -> edit.isFinishing()));
		assertEquals("李四海", s.host.db.clients.get(crmid).getString("f_name"));
		assertEquals("经理", s.host.db.clients.get(crmid).getString("f_title"));
		assertEquals("13912345678", s.host.db.clients.get(crmid).getString("f_mobile"));

		shadowOf(info).receiveResult(next.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("李四海", ((TextView) info.findViewById(R.id.tvAccoutName)).getText().toString());
	}

	@Test
	public void visitRecordsAreListed() throws Exception {
		ClientInfoActivity info = open(0);
		s.get("/api/crm/addlog", "key", GarreNiaApp.myKey, "uid", String.valueOf(s.uid), "crmid", String.valueOf(crmid), "act", "3",
				"content", "约好周五上门演示");
		tap(info.findViewById(R.id.layVisitRecord));
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(VisitRecordActivity.class.getName(), next.getComponent().getClassName());
		final VisitRecordActivity records = Robolectric.buildActivity(VisitRecordActivity.class, next).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.visit_record_list);
		assertTrue(s.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		assertTrue(list.getAdapter().getItem(0).toString().contains("约好周五上门演示"));
	}

	@Test
	public void offlineContactOpensChatLog() throws Exception {
		ClientInfoActivity info = open(20999);
		new ChatlogModel(crmid, "明天把报价单发您", 0, 0, System.currentTimeMillis(), "李四", 1, 0, 2, 0, 0).insert(info);
		// the company's staff list for the client's pid (nothing in the app fills it): one member, offline
		Map<String, String> member = new HashMap<String, String>();
		member.put("uid", "20999");
		member.put("status", "0");
		List<Map<String, String>> staff = new ArrayList<Map<String, String>>();
		staff.add(member);
		SegmentModel.getSegmentPidList().put("0", staff);

		tap(info.findViewById(R.id.llSendMsg));
		assertTrue(s.until(() -> HostLoop.top() instanceof ChatViewActivity));
		Activity chat = HostLoop.top();
		assertEquals(crmid, chat.getIntent().getIntExtra("uid", 0));
		ListView list = (ListView) chat.findViewById(R.id.chat_view_list);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(list.getAdapter().getItem(0).toString().contains("明天把报价单发您"));
	}
}
