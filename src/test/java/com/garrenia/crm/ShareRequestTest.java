package com.garrenia.crm;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garrenia.activity.AddClientActivity;
import com.garrenia.activity.ClientRequestShareActivity;
import com.garrenia.activity.CreateNewClientActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.dialog.DialogDoubleButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A client typed in by hand that a colleague already follows leads to a share request the server records. */
@RunWith(RobolectricTestRunner.class)
public class ShareRequestTest {

	@Test
	public void colleaguesClientAsksForShare() throws Exception {
		CrmSession s = new CrmSession();
		int colleague = s.host.addAccount("13800000002", "pw123456", "王五");
		int crmid = s.host.addClient(colleague, "李四", "13912345678", "某某公司");
		MainActivity main = s.logIn();// the contacts page loads the directory the follower's name comes from
		User.tap(CrmSession.openAddClient(main).findViewById(R.id.add_client_by_hand));
		CreateNewClientActivity form = User.await(CreateNewClientActivity.class, 5000);
		User.type(form, R.id.etName, "小李");
		User.type(form, R.id.etPhone, "13912345678");
		User.tap(form.findViewById(R.id.txtSuccess));

		// the "请求共享" prompt names the client and its follower
		assertTrue(s.until(() -> DialogDoubleButton.view != null));
		String prompt = CrmSession.texts(DialogDoubleButton.view);
		assertTrue(prompt, prompt.contains("联系人:李四") && prompt.contains("跟进人:王五") && prompt.contains("请求共享"));
		User.tap(DialogDoubleButton.view.findViewById(R.id.btnSubmit));
		ClientRequestShareActivity share = User.await(ClientRequestShareActivity.class, 5000);
		assertEquals(150, share.getIntent().getIntExtra("type", 0));

		User.type(share, R.id.et_content, "我也在跟这个客户");
		User.tap(share.findViewById(R.id.btn_request_share));

		assertTrue(s.until(() -> share.isFinishing()));
		assertEquals(1, s.host.db.shares.size());
		JSONObject asked = s.host.db.shares.values().iterator().next();
		assertEquals(crmid, asked.getInt("_crmid"));
		assertEquals(colleague, asked.getInt("_to"));
		assertEquals(s.uid, asked.getInt("f_req_uid"));
		assertEquals("我也在跟这个客户", asked.getString("f_msg"));
		assertEquals(19, shadowOf(share).getResultCode());
	}
}
