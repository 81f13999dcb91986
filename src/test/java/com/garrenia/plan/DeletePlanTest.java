package com.garrenia.plan;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.view.View;

import com.garrenia.User;
import com.garrenia.activity.R;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.dialog.DialogDoubleButton;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.PlanDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A long press on a plan of the plans tab, confirmed, deletes it on the server and drops it from the day's list. */
@RunWith(RobolectricTestRunner.class)
public class DeletePlanTest {

	@Test
	public void longPressDeletesThePlan() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final HostServer host = HostServer.shared();
		host.pointApp(app);
		host.addAccount("13700001001", "pw1001", "吕一");
		int uid = PlanSession.account(host, "13700001001", "pw1001");
		int crmid = host.addClient(uid, "施二", "13900001002", "丑公司");
		final PlanDetail plan = PlanSession.addPlan(host, 3, "月底催款", String.valueOf(crmid));
		PlanSession.openMain(crmid);
		// the plans tab, today ("回到今天"): it syncs the day from the server and lists the plan
		User.tap(PlanSession.main.findViewById(R.id.radPlan));
		User.tap(LayViewSellPlan.instance.findViewById(R.id.show_date));
		assertTrue(HostLoop.until(app, 20000, () -> row(plan.getF_plan_id1()) >= 0 && User.texts(LayViewSellPlan.instance.getListView()).contains("月底催款")));

		// the user long-presses the shown row
		ListView list = LayViewSellPlan.instance.getListView();
		View shown = list.getChildAt(row(plan.getF_plan_id1()) - list.getFirstVisiblePosition());
		assertTrue(shown.isShown() && User.texts(shown).contains("月底催款"));
		shown.performLongClick();
		assertTrue(HostLoop.until(app, 5000, () -> DialogDoubleButton.view != null));
		User.tap(DialogDoubleButton.view.findViewById(R.id.btnSubmit));

		assertTrue(HostLoop.until(app, 10000, () -> PlanSession.plans(host).getJSONObject(0).getInt("f_state") == 2));
		assertTrue(HostLoop.until(app, 5000, () -> row(plan.getF_plan_id1()) < 0));
	}

	/** the plan's row in the plans tab's list, or -1 */
	static int row(int fid) {
		ListView list = LayViewSellPlan.instance.getListView();
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof PlanDetail && ((PlanDetail) o).getF_plan_id1() == fid) return i;
		}
		return -1;
	}
}
