package com.garrenia.plan;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.garrenia.activity.PlanGroupSMSActivity;
import com.garrenia.activity.PlanInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.dialog.DialogDoubleButton;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.PlanDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deleting one recipient of a group SMS plan from its detail screen, confirmed, removes that recipient on the server and from the screen. */
@RunWith(RobolectricTestRunner.class)
public class DeletePlanRecipientTest {

	@Test
	public void deletingOneRecipientRemovesItOnServerAndScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		host.pointApp(app);
		host.addAccount("13700001101", "pw1101", "张一");
		int uid = PlanSession.account(host, "13700001101", "pw1101");
		final int a = host.addClient(uid, "孔二", "13900001102", "寅公司");
		final int b = host.addClient(uid, "曹三", "13900001103", "卯公司");
		PlanDetail plan = PlanSession.addPlan(host, 3, "新品试用邀请", a + "," + b);
		PlanSession.openMain(a, b);

		final PlanGroupSMSActivity screen = PlanSession.openPlan("新品试用邀请", PlanGroupSMSActivity.class);
		assertTrue(HostLoop.until(app, 10000, () -> screen.planList.size() == 2));
		ListView list = (ListView) screen.findViewById(R.id.phone_model_list);
		int row = list.getHeaderViewsCount();
		final int gone = PlanDetail.getCrmID(((PlanDetail) list.getAdapter().getItem(row)).getF_crmid_planid());
		// the row's detail arrow opens the recipient's detail screen, whose 删除 asks to confirm
		assertTrue(HostLoop.until(app, 5000, () -> list.getChildCount() > row));
		User.tap(list.getChildAt(row).findViewById(R.id.plan_list_detailimg));
		User.tap(User.await(PlanInfoActivity.class, 5000).findViewById(R.id.btnPlanRemind));
		assertTrue(HostLoop.until(app, 5000, () -> DialogDoubleButton.view != null));
		User.tap(DialogDoubleButton.view.findViewById(R.id.btnSubmit));

		assertTrue(HostLoop.until(app, 10000, () -> PlanSession.plans(host).getJSONObject(0).getString("f_crmid_planid").split(",").length == 1));
		String left = PlanSession.plans(host).getJSONObject(0).getString("f_crmid_planid");
		assertEquals(gone == a ? b : a, PlanDetail.getCrmID(left));
		assertTrue(HostLoop.until(app, 5000, () -> screen.planList.size() == 1));
	}
}
