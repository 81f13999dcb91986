package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.control.EcContactExListView;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IPlanDetailData;
import com.garrenia.iface.ISellPlan;
import com.garrenia.model.CustomDate;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.ToolClass;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 未执行计划
 */
public class PlanUnExeActivity extends BaseActivity {

	/** view */
	EcContactExListView exListView;
	/**
	 * Day received from the summary screen; the launching intent must carry it.
	 */
	String startTime;
	/**
	 * End of that day: spaces stripped from startTime, then " 23:59:59" appended.
	 */
	String strCurrent;
	/** 列表Adapter */
	PlanUnExeActivity$ExListAdapter exListAdapter;
	CustLoadDialog custLoadDialog;
	/** 获取有无数据状态 */
	View layNone;
	View ivAdd;
	/**
	 * Group and child of the last clicked row, used when a result 10 removes that row.
	 */
	int groupPos = 0;
	int childPos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sellplan_unexe);
		layNone = findViewById(R.id.layNone);

		Intent intent = getIntent();
		startTime = intent.getStringExtra(PlanSummaryActivity.INTENT_TIME);

		StringBuilder sb = new StringBuilder();
		sb.append(startTime.replaceAll(" ", ""));
		sb.append(" 23:59:59");
		strCurrent = sb.toString();
		ivAdd = findViewById(R.id.iv_add);
		ivAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PlanUnExeActivity.this, ChoicePlanActivity.class);
				// Request 12 expects result 6 with a time extra, handled in onActivityResult.
				startActivityForResult(intent, 12);
				enterAnim(PlanUnExeActivity.this);
			}
		});

		exListView = (EcContactExListView) findViewById(R.id.lv);
		View view = getLayoutInflater().inflate(R.layout.contact_view_head,
				exListView, false);
		/** 标头 */
		TextView head = (TextView) view.findViewById(R.id.head);
		head.setText("");

		custLoadDialog = ToolClass.getDialog(this, "加载中...");

		exListView.setHeaderView(view);
		exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView arg0, View v,
					int arg2, int arg3, long arg4) {
				// Positions come from the tags set in getExChildView, not from the listener's
				// arguments.
				groupPos = (Integer) v.getTag(R.id.tag_group_pos);
				childPos = (Integer) v.getTag(R.id.tag_child_pos);
				LayViewSellPlan.itemOnClick((PlanDetail) exListAdapter
						.getExChild(groupPos, childPos), PlanUnExeActivity.this);

				return false;
			}
		});
		// 设置刷新监听事件
		exListView.setonRefreshListener(new EcContactExListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull to refresh ends at once and does not reload.
				exListView.onRefreshComplete();
			}

			@Override
			public void onFinish() {

			}
		}, 1008);

		// 是否点击父部关闭关联列表
		exListView.setGroupClick(false);
		loadData();

	}

	public void loadData() {
		PlanDetail.getCurrentUnExecPlan(strCurrent.toString(),
				new IPlanDetailData.IGetListByModel() {

					@Override
					public void OnResult(LinkedHashMap result) {
						// An empty result shows the layNone placeholder.
						if (result.size() > 0) {
							layNone.setVisibility(View.GONE);
						} else {
							layNone.setVisibility(View.VISIBLE);
						}
						exListAdapter = new PlanUnExeActivity$ExListAdapter(PlanUnExeActivity.this, PlanUnExeActivity.this, result);
						exListView.setAdapter(exListAdapter);

						// Every group is expanded after each load.
						for (int i = 0; i < result.size(); i++) {
							exListView.expandGroup(i);
						}

						// Dismissed only if showing; the first load never shows it.
						if (custLoadDialog != null && custLoadDialog.isShowing()) {
							custLoadDialog.dismiss();
						}

					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Removes the last clicked row in place without a reload. This needs groupPos and childPos
		// to still point at that row.
		if (requestCode == 9 && resultCode == 10) {
			List child = (List) exListAdapter.groups.values().toArray()[groupPos];
			child.remove(childPos);
			exListAdapter.notifyDataSetChanged();
		} else if (requestCode == 12 && resultCode == 6) {
			String time = data.getStringExtra(PlanSummaryActivity.INTENT_TIME);
			if (time != null) {
				custLoadDialog.show();
				CustomDate customDate = CustomDate.stringToCustomDate(time);
				// The list reloads only when the callback returns 2.
				PlanDetail.loadData(customDate, new ISellPlan.IOnGetInteger() {

					@Override
					public void OnGetInteger(Integer result) {
						if (result.intValue() == 2) {
							loadData();
						}

					}

				});

			}
		}
	}

}
