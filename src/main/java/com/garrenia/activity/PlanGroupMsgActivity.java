/*
 * Shows the recipients of one group SMS plan as a list and lets the user mark each one executed or
 * delete it. onCreate reads the parent plan and a flag from the intent. The flag chooses between
 * loading pending and done recipients on a work queue, or only done ones on a plain thread. Both
 * loaders split the parent's comma-separated id list, skip entries whose stored state is 5, drop
 * ids with no contact, and post back to the main thread to build the adapter. exeItem and
 * deletePlan then keep planList, succedCount, the local database and the server in step, closing
 * the screen when every recipient is executed or the last one is deleted.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garrenia.adapter.PlanGroupSMSAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolPlan;
import com.garrenia.control.DeleteSinglePlanControl;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.control.MyListView;
import com.garrenia.control.ViewContactData;
import com.garrenia.data.PlanDetailsInfoDBHelper;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IDeleteSinglePlanControl;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.PlanUploadTool;
import com.garrenia.tool.Regular;
import com.garrenia.tool.ToolClass;
import com.garrenia.tool.WorkQueue;

/**
 * [实现说明]:群发短信
 */
public class PlanGroupMsgActivity extends PlanGroupBaseActivity {
	public PlanGroupSMSAdapter groupSMSAdapter;
	public View txtgroup_sms;
	View noSource, load;
	String strMobiles = "";
	boolean group = true;

	public CustLoadDialog inscrutableProgressDialog, loadProgressDialog;
	public PlanDetail tempDetail;

	/**
	 * Points at the live screen from onCreate until finish clears it, so other code can reach it
	 * statically.
	 */
	public static PlanGroupMsgActivity instance;
	public String pids = "";
	public MyListView listView;
	boolean execSucced = false;
	/**
	 * Number of executed entries in planList. thrLoadData and exeItem raise it, deletePlan lowers
	 * it, and exeItem compares it with planList.size() to detect that every recipient is done;
	 * only the executable path counts it.
	 */
	private int succedCount;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private void getData(PlanDetail model) {
		String[] ids = model.getF_crmid_planid().split(",");
		// A dialog is only opened when none is showing; the loader's posted step dismisses it and
		// sets the field back to null.
		if (loadProgressDialog == null) {
			loadProgressDialog = ToolClass.getDialog(this, "加载中...");
			loadProgressDialog.show();
		}
		this.verifyMobile(ids);
	}

	private void getSuccedData(PlanDetail model) {
		String[] ids = model.getF_crmid_planid().split(",");
		if (ids.length > 0) {
			loadProgressDialog = ToolClass.getDialog(this, "加载中...");
			loadProgressDialog.show();
		}
		// Unlike getData, this loads on a fresh thread rather than on the shared work queue.
		new ThrLoadSuccedData(ids).start();
	}

	/**
	 * 核对联系人信息是否符合标准
	 */
	WorkQueue workQueue = new WorkQueue();

	private void verifyMobile(String[] ids) {
		workQueue.execute(new VerifyMobile(ids));
	}

	class VerifyMobile implements Runnable {
		String[] ids;

		public VerifyMobile(String[] ids) {
			this.ids = ids;
		}

		@Override
		public void run() {
			thrLoadData(ids);
		}
	}

	public void thrLoadData(String[] ids) {

		StringBuilder pidsbu = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			String ids1 = ids[i];
			int isexe = PlanDetail.getExecState(ids1);
			int dbState = PlanDetailsInfoDBHelper
					.getState(PlanGroupMsgActivity.this, ids1);
			// Entries whose stored state is 5 are left out of the list.
			if (dbState == 5) {
				continue;
			}
			// An exec state of 1 wins; otherwise the database state is kept, e.g. exec 0 with
			// stored state 2 gives 2.
			isexe = isexe == 1 ? isexe : dbState;
			PlanDetail planDetail = new PlanDetail();
			planDetail.setF_plan_type(model.getF_plan_type());
			planDetail.setF_crmid_planid(ids1);
			planDetail.setF_plan_detail(model.getF_plan_detail());
			planDetail.setF_plan_time(model.getF_plan_time());
			planDetail.setF_plan_id(model.getF_plan_id1());
			planDetail.setF_isexe(isexe);
			// 人员CRMID
			int crmID = PlanDetail.getCrmID(planDetail.getF_crmid_planid());
			GarreNiaUserNode node = ViewContactData.getGarreniaUserNode(crmID);
			// Recipients without a contact node never reach the list. Pending ones go to the front
			// and executed ones to the back, so pending rows show first and each executed one adds
			// to succedCount.
			if (node != null) {
				planDetail.setF_name(node.getUname());
				planDetail.setF_receiver(node.getMobile());
				if (planDetail.getF_isexe() != 1) {
					planList.add(0, planDetail);
				} else {
					planList.add(planDetail);
					succedCount++;
				}
			}
		}
		pids = pidsbu.toString();
		// Posted to the main thread because the adapter and views must be touched there once the
		// background loop has filled planList.
		handler.post(new Runnable() {
			@Override
			public void run() {
				groupSMSAdapter = new PlanGroupSMSAdapter(planList,
						PlanGroupMsgActivity.this, model.getF_plan_type());
				listView.setAdapter(groupSMSAdapter);
				if (loadProgressDialog != null) {
					loadProgressDialog.dismiss();
					loadProgressDialog = null;
				}
				load.setVisibility(View.GONE);
				if (planList.size() == 0) {
					noSource.setVisibility(View.VISIBLE);

				}
			}
		});
	}

	@Override
	public void initFinish() {
	}

	public void init() {
		listView = (MyListView) findViewById(R.id.gp_info_list);
		getData(model);
		Log.d(ConfigInfo.GARRENIA_LOGTAG, "PlanGroupEmailActivity fid "
				+ model.getF_plan_id1() + " crmid_planid "
				+ model.getF_crmid_planid());
		listView.setDivider(getResources().getDrawable(R.drawable.line));
		listView.setDividerHeight(1);
		listView.setAdapter(groupSMSAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are offset by one, so the tapped position minus one indexes planList; quick
				// repeat taps are ignored.
				if (!CommonUtils.isPlanFastDoubleClick())
					exeItem(position - 1);
			}
		});

	}

	public void initSucced() {
		txtgroup_sms.setVisibility(View.INVISIBLE);
		listView = (MyListView) findViewById(R.id.gp_info_list);
		getSuccedData(model);
		listView.setDivider(getResources().getDrawable(R.drawable.line));
		listView.setDividerHeight(1);
		listView.setAdapter(groupSMSAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan_group_msg);
		instance = this;
		txtgroup_sms = findViewById(R.id.txtgroup_sms);
		noSource = findViewById(R.id.noSource);
		load = findViewById(R.id.load);
		txtgroup_sms.setVisibility(View.GONE);
		inscrutableProgressDialog = ToolClass.getDialog(this, "加载中...");
		GarreNiaApp.currentPage = this;
		execSucced = getIntent().getBooleanExtra("execSucced", false);
		model = (PlanDetail) getIntent().getSerializableExtra("model");
		// execSucced selects the read-only view of already executed recipients instead of the full
		// executable list.
		if (!execSucced) {
			init();
		} else {
			initSucced();
		}

	}


	/**
	 * 执行
	 * 
	 * @param position
	 */
	public void exeItem(int position) {
		tempDetail = planList.get(position);
		tempDetail.setF_plan_id(model.getF_plan_id1());
		// Only a pending entry raises succedCount, so tapping an executed row again does not count
		// it twice.
		if (tempDetail.getF_isexe() != 1) {
			succedCount++;
			// When the id has more than one '|'-separated part and the first part is numeric, the
			// entry's id string is rewritten through changeF_crmid_planid and the row is moved to
			// the end of planList, keeping executed rows below pending ones.
			String[] strids = tempDetail.getF_crmid_planid().split("[|]");
			if (strids.length > 1
					&& Regular
							.exeRegular(Regular.regInt, strids[0])
					&& groupSMSAdapter != null
					&& groupSMSAdapter.data != null) {
				int exeCrmid = Integer.parseInt(strids[0]);
				PlanDetail exedetail = groupSMSAdapter.data
						.get(position);
				if (exedetail != null) {
					// 更新列表中CRMID的位置
					String netid = PlanDetail
							.changeF_crmid_planid(
									tempDetail.getF_crmid_planid(),
									String.valueOf(exeCrmid), 1);
					exedetail.setF_crmid_planid(netid);
				}
				planList.remove(position);
				planList.add(planList.size(), exedetail);
			}
		}

		// The executed state is written to the local database before the adapter refresh and
		// before the server update for this single recipient.
		tempDetail.setF_isexe(1);
		PlanDetailsInfoDBHelper.insertUpdate(getApplicationContext(),
				tempDetail);
		groupSMSAdapter.notifyDataSetChanged();

		// 更新计划执行状态(子计划)
		PlanUploadTool.updatePlanState(tempDetail.getF_crmid_planid(),
				tempDetail.getF_plan_id1(), 1, false, MainActivity.mainActivity);

		// Example: three recipients with one already executed give succedCount 1. Executing a
		// second makes 2, so the parent only shows state 4. Executing the third makes 3, equal to
		// the size, so the parent plan is marked done locally and on the server and the screen
		// closes.
		if (planList.size() == succedCount) {
			// 如果全部执行则更新父计划执行状态
			// 更新父计划状态状态
			PlanDetail.updatePlanstate(getApplicationContext(),
					tempDetail.getF_plan_id1(), 1);
			// 更新服务器计划执行状态（父计划）
			PlanUploadTool.updatePlanNewState2(pids,
					tempDetail.getF_plan_id1(), 1, 7, MainActivity.mainActivity);

			groupExeSucced();

		} else {
			// 更新界面计划执行状态（父计划）
			PlanUploadTool.setExeStateToUIOld(tempDetail.getF_plan_id1(), 4);
		}
		Toast.makeText(PlanGroupMsgActivity.this, "提醒执行成功", Toast.LENGTH_SHORT)
				.show();
	}

	public void groupExeSucced() {
		// Flags to the base class that the plan changed before the screen closes.
		isDeleteOrExe = true;
		finish();
		BaseActivity.exitAnim(this);
	}

	@Override
	public void finish() {
		// Clears the static reference so nothing reaches a finished screen.
		instance = null;
		super.finish();
	}

	public void deletePlan(int state, int position, PlanDetail planDetail) {
		if (state == 1) {
			Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT)
					.show();
			// Deleting the last remaining recipient removes the parent plan locally and on the
			// server, drops it from the list of plans and closes the screen.
			if (planList.size() == 1) {
				// 删除子计划成功后判断跟着总计划删除的
				PlanDetail.deleteByFid(PlanGroupMsgActivity.this,
						planDetail.getF_plan_id1());
				HttpToolPlan.exeDeletePlanG(planDetail.getF_plan_id1());
				removeModelFromList(model.getF_plan_id1());
				finish();
			} else {
				planList.remove(position);
				// Keeps succedCount matching planList so the all-executed check in exeItem stays
				// correct.
				if (planDetail.getF_isexe() == 1) {
					succedCount--;
				}
				groupSMSAdapter.notifyDataSetChanged();
				int txt = getUnExeCount(planList);
				// txtgroup_sms is shown only while more than one recipient is pending.
				if (txt > 1) {
					txtgroup_sms.setVisibility(View.VISIBLE);
				} else {
					txtgroup_sms.setVisibility(View.INVISIBLE);
					// 更新列表
					if (LayViewSellPlan.instance != null
							&& (getUnExeCount(planList) == 0 || getUnExeCount(planList) == planList
									.size())) {
						LayViewSellPlan.instance.L_getChangeDate = false;
						LayViewSellPlan.instance.loadData();
					}
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), "删除失败",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void listViewLongOnClickListener() {
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Same one-row offset as the tap handler; planDetail is captured so the delete
				// callback can check its executed state.
				final int position1 = position - 1;
				final PlanDetail planDetail = planList.get(position1);
				DeleteSinglePlanControl.deletePlan(
						PlanGroupMsgActivity.this, planDetail, position1,
						new IDeleteSinglePlanControl() {
							@Override
							public void OnDeleteResult(int state, int position) {
								deletePlan(state, position, planDetail);
							}
						});
				return true;
			}
		});
	}

	class ThrLoadSuccedData extends Thread {
		String[] ids;

		public ThrLoadSuccedData(String[] ids) {
			this.ids = ids;
		}

		@Override
		public void run() {
			super.run();
			thrLoadSuccedData(ids);
		}
	}

	public void thrLoadSuccedData(String[] ids) {
		for (int i = 0; i < ids.length; i++) {
			String ids1 = ids[i];
			int dbState = PlanDetailsInfoDBHelper
					.getState(PlanGroupMsgActivity.this, ids1);
			if (dbState == 5) {
				continue;
			}
			PlanDetail planDetail = new PlanDetail();
			planDetail.setF_plan_type(model.getF_plan_type());
			planDetail.setF_crmid_planid(ids1);
			planDetail.setF_plan_detail(model.getF_plan_detail());
			planDetail.setF_plan_time(model.getF_plan_time());
			// Every kept entry is marked executed and appended. Unlike thrLoadData, succedCount is
			// not touched and the plan id is not copied.
			planDetail.setF_isexe(1);
			// 人员CRMID
			int crmID = PlanDetail.getCrmID(planDetail.getF_crmid_planid());
			GarreNiaUserNode node = ViewContactData.getGarreniaUserNode(crmID);
			if (node != null) {
				planDetail.setF_name(node.getUname());
				planDetail.setF_receiver(node.getMobile());
				planList.add(planDetail);
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				groupSMSAdapter = new PlanGroupSMSAdapter(planList,
						PlanGroupMsgActivity.this, model.getF_plan_type());
				listView.setAdapter(groupSMSAdapter);
				if (loadProgressDialog != null) {
					loadProgressDialog.dismiss();
					loadProgressDialog = null;
				}
				if (planList.size() == 0) {
					noSource.setVisibility(View.VISIBLE);
				}
				load.setVisibility(View.GONE);
			}
		});

	}

	public void removeItem(String crmid_planid) {
		// Scans from the end and removes only the first match found, the last entry with this id,
		// then hands the list to the adapter.
		for (int i = planList.size() - 1; i >= 0; i--) {
			PlanDetail planDetail = planList.get(i);
			if (planDetail.getF_crmid_planid().equals(crmid_planid)) {
				planList.remove(i);
				break;
			}
		}
		groupSMSAdapter.renewList(planList);
	}
}
