package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.AddClientActivity;
import com.garrenia.activity.AddConFromWeiXinActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.ModifyContactInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.control.ControlBase;
import com.garrenia.host.HostLoop;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.host.HostServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** 按手机号查找微信客户: the WeChat client found by his mobile is claimed, with the company typed on the claim form, and listed at once. */
@RunWith(RobolectricTestRunner.class)
public class WeixinMobileClaimTest {

	static boolean until(Callable<Boolean> cond) throws Exception {
		return HostLoop.until(RuntimeEnvironment.getApplication(), 10000, cond);
	}

	@Test
	public void clientFoundByMobileIsClaimed() throws Exception {
		final HostServer host = HostServer.shared();
		host.reset();
		host.pointApp(RuntimeEnvironment.getApplication());
		final int uid = host.addAccount("13800000001", "pw123456", "张三");
		final int crmid = host.addClient(0, "微信访客", "13655557777", "");
		host.db.clients.get(crmid).put("_weixin", true);
		MainActivity main = User.logIn("13800000001", "pw123456");

		User.tap(main.findViewById(R.id.radContacts));
		User.tap(ControlBase.getViewContacts().findViewById(R.id.ivAddClient));
		User.tap(User.await(AddClientActivity.class, 5000).findViewById(R.id.add_client_weixin_mobile));
		AddConFromWeiXinActivity search = User.await(AddConFromWeiXinActivity.class, 5000);
		User.type(search, R.id.weiXin_search_input, "13655557777");
		assertTrue(until(() -> "微信访客".equals(((TextView) search.findViewById(R.id.callName)).getText().toString())));
		User.tap(search.findViewById(R.id.btnAddContact));

		ModifyContactInfoActivity form = User.await(ModifyContactInfoActivity.class, 5000);
		User.type(form, R.id.modify_contact_phone_company, "丁公司");
		User.tap(form.findViewById(R.id.up_contact_commit));
		final JSONObject c = host.db.clients.get(crmid);
		assertTrue(until(() -> c.optInt("_owner") == uid && "丁公司".equals(c.optString("f_company")) && form.isFinishing()));
		// stored on the phone and listed on 联系人 at once, as a client typed in by hand
		GarreNiaUserNode stored = GarreNiaUserNode.getUserLiteModelByUid(form, crmid);
		assertEquals("丁公司", stored == null ? null : stored.getCompany());
		assertTrue(ControlBase.getViewContacts().contactData.clienLite.containsKey(crmid));
	}
}
