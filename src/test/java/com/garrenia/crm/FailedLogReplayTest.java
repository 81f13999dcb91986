package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garrenia.User;
import com.garrenia.activity.EditRemarkActivity;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SetActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 22 item 7: a note the server refused is sent again after the next login (ContactLogModel.reUploadFailLog), once. */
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
		d.s.host.refuseLogs(d.crmid, false);

		// 设置 tab → 设置 → 退出登录, then the login screen again
		User.tap(d.main.findViewById(R.id.radSet));
		User.tap(d.main.viewSet.findViewById(R.id.laySet));
		SetActivity set = User.await(SetActivity.class, 5000);
		User.tap(set.findViewById(R.id.btn_exit));
		User.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnExitLog));
		User.typeLogin(User.await(LoginActivity.class, 5000), "13800000001", "pw123456");
		User.await(MainActivity.class, 15000);

		assertTrue(d.s.until(() -> logs(d).size() > 0));
		d.s.settle();
		List<JSONObject> logs = logs(d);
		assertEquals(1, logs.size());
		assertEquals("客户要求下周报价", logs.get(0).getString("f_content"));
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
