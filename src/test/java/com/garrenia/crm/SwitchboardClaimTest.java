package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.AddClientActivity;
import com.garrenia.activity.AddConFromServerActivity;
import com.garrenia.activity.CreateNewClientActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.control.ControlBase;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 从来电记录领取: a caller the switchboard recorded is found by his number, and 添加 opens the new-client form with it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchboardClaimTest {

	@Test
	public void recordedCallerOpensNewClientForm() throws Exception {
		HostServer host = HostServer.shared();
		host.reset();
		host.pointApp(RuntimeEnvironment.getApplication());
		host.addAccount("13800000001", "pw123456", "张三");
		host.addSwitchboardCall("13977778888", 95, "广东深圳");
		MainActivity main = User.logIn("13800000001", "pw123456");

		User.tap(main.findViewById(R.id.radContacts));
		User.tap(ControlBase.getViewContacts().findViewById(R.id.ivAddClient));
		User.tap(User.await(AddClientActivity.class, 5000).findViewById(R.id.add_client_from_call));
		final AddConFromServerActivity search = User.await(AddConFromServerActivity.class, 5000);
		User.type(search, R.id.server_info_ed_sreach, "13977778888");
		assertTrue(HostLoop.until(RuntimeEnvironment.getApplication(), 10000,
				() -> "广东深圳".equals(((TextView) search.findViewById(R.id.server_info_tv_address)).getText().toString())));
		User.tap(search.findViewById(R.id.server_info_tv_btn_add));

		CreateNewClientActivity form = User.await(CreateNewClientActivity.class, 5000);
		assertEquals("13977778888", ((TextView) form.findViewById(R.id.etPhone)).getText().toString());
	}
}
