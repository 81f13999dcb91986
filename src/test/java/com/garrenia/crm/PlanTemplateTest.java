package com.garrenia.crm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.garrenia.User;
import com.garrenia.activity.ChoicePlanActivity;
import com.garrenia.activity.EcSellTempletActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Client detail → 添加计划 → 计划模板 opens the template page of that client. */
@RunWith(RobolectricTestRunner.class)
public class PlanTemplateTest {

	@Test
	public void templateScreenOpensOnTheClientsTemplates() throws Exception {
		HostServer host = HostServer.shared();
		host.reset();
		HostLoop.reset();
		host.pointApp(RuntimeEnvironment.getApplication());
		PhoneBook.install();// the details screen looks the client's mobile up in the phone book
		int crmid = host.addClient(host.addAccount("13800000001", "pw123456", "张三"), "李四", "13912345678", "某某公司");
		User.tap(ClientDetail.openBySearch(User.logIn("13800000001", "pw123456"), "李四").findViewById(R.id.contact_info_add_plan_msg));
		User.tap(User.await(ChoicePlanActivity.class, 2000).findViewById(R.id.layPlanTemplate));
		WebView page = (WebView) User.await(EcSellTempletActivity.class, 2000).findViewById(R.id.ecsell_templet_web);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("/mobile/plan/plantep/?crmid=" + crmid + "&"));
	}
}
