package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.CompanyCallActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.host.ShadowCommunication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Client detail → the mobile's call button → 企业付费拨号, with company call-back opened for the company: the server rings both sides and the calling screen shows the client. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCallbackTest {

	@Test
	public void companyCallbackCallsTheClient() throws Exception {
		HostServer host = HostServer.shared();
		host.reset();
		HostLoop.reset();
		host.pointApp(RuntimeEnvironment.getApplication());
		PhoneBook.install();// the details screen looks the client's mobile up in the phone book
		host.addClient(host.addAccount("13800000001", "pw123456", "张三"), "李四", "13912345678", "某某公司");
		ShadowCommunication.openCompanyCallback();
		MainActivity main = User.logIn("13800000001", "pw123456");
		ClientInfoActivityNew info = ClientDetail.openBySearch(main, "李四");
		User.tap(info.findViewById(R.id.lay_contactPhone));
		AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(HostLoop.until(main.getApplication(), 2000, () -> User.texts(choose.getListView()).contains("13912345678\t\t企业付费拨号")));
		User.tapRow(choose.getListView(), "企业付费拨号");
		CompanyCallActivity call = User.await(CompanyCallActivity.class, 10000);
		assertEquals("李四", ((TextView) call.findViewById(R.id.called_name)).getText().toString());
		assertEquals("13912345678", ((TextView) call.findViewById(R.id.called_num)).getText().toString());
	}
}
