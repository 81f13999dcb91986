package com.garrenia.crm;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.ChoicePlanActivity;
import com.garrenia.activity.CreatePlanActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SelectClientActivity;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.model.GarreNiaUserNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The client picker a plan opens lists the user's clients on "最近添加", newest created first (TagFilterTest: under a tag, the clients tagged with it). */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

	@Test
	public void recentCreatedListsNewestFirst() throws Exception {
		CrmSession s = new CrmSession();
		int older = s.host.addClient(s.uid, "李四", "13900000001", "甲公司");
		int newest = s.host.addClient(s.uid, "王五", "13900000002", "乙公司");
		int middle = s.host.addClient(s.uid, "赵六", "13900000003", "丙公司");
		s.host.db.clients.get(older).put("f_create_time", "2024-03-01 09:00:00");
		s.host.db.clients.get(newest).put("f_create_time", "2024-03-03 09:00:00");
		s.host.db.clients.get(middle).put("f_create_time", "2024-03-02 09:00:00");
		SelectClientActivity picker = openPicker(s);
		// the picker's 最近添加 row
		User.tap(picker.getSupportFragmentManager().findFragmentById(R.id.fragment_selectclient).getView().findViewById(R.id.lay_add_recent));

		ListView list = (ListView) picker.getSupportFragmentManager().findFragmentById(R.id.fragment_recentcreate).getView()
				.findViewById(R.id.visit_listview);
		assertTrue(s.until(() -> User.texts(list).contains("李四")));
		String rows = User.texts(list);
		assertTrue(rows, list.isShown() && rows.matches("(?s).*王五.*赵六.*李四.*"));
	}

	/** Logged in, the 计划 tab's new plan, an SMS plan, then its receiver row: the client picker it opens. */
	static SelectClientActivity openPicker(CrmSession s) throws Exception {
		MainActivity main = s.logIn();
		assertTrue(s.until(() -> GarreNiaUserNode.getCountByUtype(2) == 3));// the contacts page syncs the clients
		User.tap(main.findViewById(R.id.radPlan));
		User.tap(LayViewSellPlan.instance.findViewById(R.id.show_date));
		User.tap(LayViewSellPlan.instance.findViewById(R.id.calenderCreate));
		User.tap(User.await(ChoicePlanActivity.class, 5000).findViewById(R.id.laySmsPlan));
		CreatePlanActivity plan = User.await(CreatePlanActivity.class, 5000);
		User.tap(plan.findViewById(R.id.create_plan_lay_receiver));
		return User.await(SelectClientActivity.class, 5000);
	}
}
