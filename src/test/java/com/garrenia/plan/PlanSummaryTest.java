package com.garrenia.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garrenia.User;
import com.garrenia.activity.PlanSummaryActivity;
import com.garrenia.activity.PlanUnExeActivity;
import com.garrenia.activity.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.dialog.DialogDoubleButton;
import com.garrenia.host.HostLoop;
import com.garrenia.host.HostServer;
import com.garrenia.model.GroupItemModel;
import com.garrenia.model.PlanDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plan summary counts the day's synced plans; "未执行" lists only the one not yet done, under 今天. */
@RunWith(RobolectricTestRunner.class)
public class PlanSummaryTest {

	@Test
	public void summaryCountsAndUnexecutedListShowsThePendingPlan() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		HostServer host = HostServer.shared();
		host.pointApp(app);
		int uid = host.addAccount("13700001601", "pw1601", "窦一");
		PlanSession.account(host, "13700001601", "pw1601");
		int crmid = host.addClient(uid, "章二", "13900001602", "未公司");
		PlanDetail done = PlanSession.addPlan(host, 7, "整理周报", String.valueOf(crmid));
		PlanSession.get(host, "/api/plannew/setstate", "uid", String.valueOf(uid), "key", PlanSession.key(host), "pid", String.valueOf(done.getF_plan_id1()), "type", "1");
		PlanSession.addPlan(host, 5, "回访章总", String.valueOf(crmid));
		PlanSession.openMain(crmid);
		// the plans tab stores today's plans from the server
		User.tap(PlanSession.main.findViewById(R.id.radPlan));
		User.tap(LayViewSellPlan.instance.findViewById(R.id.show_date));
		assertTrue(HostLoop.until(app, 20000, () -> LayViewSellPlan.instance.getAdapter().list.size() == 3));

		// 设置 tab → 计划统计
		User.tap(PlanSession.main.findViewById(R.id.radSet));
		User.tap(PlanSession.main.viewSet.findViewById(R.id.layPlanSummary));
		final PlanSummaryActivity summary = User.await(PlanSummaryActivity.class, 5000);
		assertTrue(HostLoop.until(app, 5000, () -> "2个".equals(((TextView) summary.findViewById(R.id.txt_total)).getText().toString())));
		// a quick double tap on the calendar builds a second picker while the first shows; the first one's 确定 still picks the day
		User.tap(summary.findViewById(R.id.btn_calender));
		summary.findViewById(R.id.btn_calender).performClick();
		User.tap(DialogDoubleButton.view.findViewById(R.id.btnSubmit));
		assertNull(DialogDoubleButton.view);
		assertTrue(HostLoop.until(app, 5000, () -> "2个".equals(((TextView) summary.findViewById(R.id.txt_total)).getText().toString())));
		User.tap(summary.findViewById(R.id.btn_unexe));
		final ExpandableListView list = (ExpandableListView) User.await(PlanUnExeActivity.class, 5000).findViewById(R.id.lv);
		assertTrue(HostLoop.until(app, 5000, () -> list.getExpandableListAdapter() != null));
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		assertEquals("今天", ((GroupItemModel) adapter.getGroup(0)).getValue());
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals("回访章总", ((PlanDetail) adapter.getChild(0, 0)).getF_plan_detail());
	}
}
