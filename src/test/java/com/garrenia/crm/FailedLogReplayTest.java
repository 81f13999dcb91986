package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garrenia.User;
import com.garrenia.activity.EditRemarkActivity;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SendSmsActivity;
import com.garrenia.activity.SetActivity;
import com.garrenia.host.HostLoop;
import com.garrenia.plan.SmsStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A note the server refused is sent again after the next login (ContactLogModel.reUploadFailLog), once; so is an SMS log. */
@RunWith(RobolectricTestRunner.class)
public class FailedLogReplayTest {

	@Test
	public void refusedNoteIsSentOnceAfterTheNextLogin() throws Exception {
		ClientDetail d = new ClientDetail();
		d.s.host.refuseLogs(d.crmid, true);
		User.tap(d.info.findViewById(R.id.contact_info_add_view_note));
		EditRemarkActivity edit = User.await(EditRemarkActivity.class, 5000);
		User.type(edit, R.id.et_remark, "客户要求下周报价");
		User.tap(edit.findViewById(R.id.txtfinish));
		assertTrue(d.s.until(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
		User.tap(edit.tab_return);
		User.tap(d.info.tab_return);
		relogin(d);

		List<JSONObject> logs = sentLogs(d);
		assertEquals(1, logs.size());
		assertEquals("客户要求下周报价", logs.get(0).getString("f_content"));
	}

	/** An SMS log the server refused is sent again after the next login, once. */
	@Test
	public void refusedSmsLogIsSentOnceAfterTheNextLogin() throws Exception {
		ClientDetail d = new ClientDetail();
		SmsStore sms = SmsStore.install();
		sms.sent("13900009999", "早上好");// a readable, non-empty store: the SMS app opens at once
		d.s.host.refuseLogs(d.crmid, true);
		User.tap(d.info.findViewById(R.id.lay_contactSMM));
		SendSmsActivity screen = User.await(SendSmsActivity.class, 5000);
		User.type(screen, R.id.et_sms, "合同已寄出，请查收");
		User.tap(screen.findViewById(R.id.btnSend));
		assertTrue(d.s.until(() -> HostLoop.otherApp() != null));
		// the SMS app sends it, and the user comes back; the server refuses its log
		sms.sent("13912345678", "合同已寄出，请查收");
		HostLoop.back(RuntimeEnvironment.getApplication(), Activity.RESULT_CANCELED, null);
		assertTrue(d.s.until(() -> screen.isFinishing()));
		d.s.settle();
		User.tap(d.info.tab_return);
		relogin(d);

		List<JSONObject> logs = sentLogs(d);
		assertEquals(1, logs.size());// 2 before: the backup's replay and ContactLogModel.reUploadFailLog
		assertEquals("合同已寄出，请查收", logs.get(0).getString("f_content"));
	}

	/** The server takes logs again; 设置 tab → 设置 → 退出登录, then the login screen again. */
	static void relogin(ClientDetail d) throws Exception {
		d.s.host.refuseLogs(d.crmid, false);
		User.tap(d.main.findViewById(R.id.radSet));
		User.tap(d.main.viewSet.findViewById(R.id.laySet));
		SetActivity set = User.await(SetActivity.class, 5000);
		User.tap(set.findViewById(R.id.btn_exit));
		User.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnExitLog));
		User.typeLogin(User.await(LoginActivity.class, 5000), "13800000001", "pw123456");
		User.await(MainActivity.class, 15000);
	}

	/** The client's logs on the server once one came, after a while for a second copy to come too (6 s, past the app's 5 s guard on reloading the contacts: the next test's login loads them). */
	static List<JSONObject> sentLogs(ClientDetail d) throws Exception {
		assertTrue(d.s.until(() -> logs(d).size() > 0));
		HostLoop.until(RuntimeEnvironment.getApplication(), 3000, () -> logs(d).size() > 1);
		return logs(d);
	}

	static List<JSONObject> logs(ClientDetail d) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		synchronized (d.s.host.db) {
			for (JSONObject l : d.s.host.db.logs) {
				if (l.optInt("_crmid") == d.crmid) {
					mine.add(l);
				}
			}
		}
		return mine;
	}
}
