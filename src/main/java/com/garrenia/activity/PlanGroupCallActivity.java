/*
 * Shows the entries of one grouped call plan as a list and places calls from it. initFinish reads
 * the "execSucced" intent extra to choose a load path. The pending path rebuilds one row per entry
 * id on the work queue, resolving each row's state and contact, and posts to the handler, which
 * puts unexecuted rows first. The executed-only path marks every row executed. Taps call exeItem
 * or successExeItem, and long presses delete through DeleteSinglePlanControl and deletePlan.
 * succedCount counts executed rows, and onResume closes the screen once it matches the list size.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.garrenia.R;
import com.garrenia.adapter.PlanGroupSMSAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolPlan;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.control.DeleteSinglePlanControl;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.control.MyListView;
import com.garrenia.control.ViewContactData;
import com.garrenia.data.PlanDetailsInfoDBHelper;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IDeleteSinglePlanControl;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.PlanUploadTool;
import com.garrenia.tool.Regular;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import com.garrenia.tool.WorkQueue;

/**
 * 计划分组后的电话计划列表界面
 */
public class PlanGroupCallActivity extends PlanGroupBaseActivity {

	MyListView listView;
	/**
	 * Set in onCreate and cleared in finish, so it is non-null only while this screen is open.
	 */
	public static PlanGroupCallActivity instance;
	public String pids = "";
	int verIndex = 0;
	/**
	 * True when the screen lists only executed entries; in that mode succedCount is never raised
	 * by loading, so deletePlan must not lower it.
	 */
	boolean execSucced = false;
	/**
	 * Raised by thrLoadData and removeItem and lowered by deletePlan; onResume compares it with
	 * planList size to decide whether every row is done.
	 */
	public int succedCount = 0;
	/**
	 * Shown while a load runs, then dismissed and nulled by the posted load runnables and by
	 * finish.
	 */
	public CustLoadDialog loadProgressDialog;
	public PlanGroupSMSAdapter groupSMSAdapter;
	/**
	 * Runs thrLoadData off the UI thread for the pending-entries path.
	 */
	WorkQueue wq = new WorkQueue();
	View noSource, load;
	/**
	 * Shown by exeItem while a call is prepared; dialogDismiss closes it on each early exit.
	 */
	public CustLoadDialog inscrutableProgressDialog;
	/**
	 * Filled by exeItem for the entry being dialed, together with tempDetail.
	 */
	public ContactLogModel contactLogModel;
	public PlanDetail tempDetail;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		};
	};

	/**
	 * @Description:加载计划数据
	 * @param model
	 * 
	 */
	private void getData(PlanDetail model) {
		// The group's F_crmid_planid holds the entry ids joined by commas; each piece becomes one
		// candidate row.
		String[] idA = model.getF_crmid_planid().split(",");
		if (idA.length > 0) {
			loadProgressDialog = ToolClass.getDialog(this, "加载中...");
			loadProgressDialog.show(); // 显示等待条
		}
		verifyMobile(idA);
	};

	/**
	 * Same split as getData, but the rows are loaded on a plain new thread rather than the work
	 * queue.
	 */
	private void getSuccedData(PlanDetail model) {
		final String[] idA = model.getF_crmid_planid().split(",");
		if (idA.length > 0) {
			loadProgressDialog = ToolClass.getDialog(this, "加载中...");
			loadProgressDialog.show(); // 显示等待条
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				thrLoadSuccedData(idA);
			}

		}.start();
	}

	/**
	 * Queues the pending-entries load on wq; the UI updates come back through handler.post.
	 */
	private void verifyMobile(final String[] idA) {
		wq.execute(new Runnable() {

			@Override
			public void run() {
				thrLoadData(idA);
			}
		});
	}

	/**
	 * @Description:删除计划结束后操作
	 * @param i
	 * @param index
	 * @param detailModel
	 */
	public void deletePlan(int i, final int index, final PlanDetail detailModel) {
		// i is the delete result code, where 1 means success; idex and detailModel identify the
		// row that was removed.
		if (i == 1) {
			Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
			// Deleting the last remaining entry removes the whole group locally and on the server,
			// then closes the screen.
			if (planList.size() == 1) {
				PlanDetail.deleteByFid(PlanGroupCallActivity.this,
						detailModel.getF_plan_id1());
				HttpToolPlan.exeDeletePlanG(detailModel.getF_plan_id1());
				removeModelFromList(model.getF_plan_id1());
				finish();
			} else {
				planList.remove(index);
				// Executed rows were counted into succedCount only in the pending mode, so only
				// that mode takes one back.
				if (!execSucced && detailModel.getF_isexe() == 1) {
					succedCount--;
				}
				groupSMSAdapter.notifyDataSetChanged();
				if (null != LayViewSellPlan.instance) {
					// The sell-plan view is reloaded when getUnExeCount returns zero or the full
					// list size, e.g. 3 rows with 0 unexecuted.
					if (getUnExeCount(planList) == 0
							|| getUnExeCount(planList) == planList.size()) {
						LayViewSellPlan.instance.L_getChangeDate = false;
						LayViewSellPlan.instance.loadData();
					}

				}
			}
		} else {
			Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @param planIds
	 * @Description: 加载列表数据，未执行的排在前面
	 */
	public void thrLoadData(final String[] planIds) {

		// The rows are rebuilt from the id list on the work queue, not the UI thread, and are
		// written into planList on the UI thread.
		StringBuilder sb = new StringBuilder();
		final List<PlanDetail> unExeRows = new ArrayList<PlanDetail>();
		final List<PlanDetail> exeRows = new ArrayList<PlanDetail>();
		for (int i = 0; i < planIds.length; i++) {
			String pidstr = planIds[i];
			int execState = PlanDetail.getExecState(pidstr);
			int wmState = PlanDetailsInfoDBHelper.getState(this, pidstr);
			// Entries with stored state 5 are dropped and never shown.
			if (wmState == 5) {
				continue;
			}
			// An exec state of 0, 1 or 2 takes precedence over the stored state. Any other exec
			// state leaves the stored state in place.
			if (1 == execState || 2 == execState || execState == 0) {
				wmState = execState;
			}
			PlanDetail iModel = new PlanDetail();
			iModel.setF_plan_type(model.getF_plan_type());
			iModel.setF_crmid_planid(pidstr);
			iModel.setF_plan_detail(model.getF_plan_detail());
			iModel.setF_plan_time(model.getF_plan_time());
			iModel.setF_plan_id(model.getF_plan_id1());
			iModel.setF_isexe(wmState);
			int ucrmid;
			ucrmid = PlanDetail.getCrmID(iModel.getF_crmid_planid());
			// With the new-EC setting and a non-empty plan list, row details come from
			// setNewEcPlanInfo; otherwise the contact lookup must succeed or the row is skipped.
			if (ConstPermissSPKey.isNewEc()
					&& null != model.getF_plan_list()
					&& !model.getF_plan_list().equals("")) {
				setNewEcPlanInfo(iModel, ucrmid);
			} else {
				GarreNiaUserNode eco = ViewContactData.getGarreniaUserNode(ucrmid);
				if (eco == null) {
					// 找不到联系人的计划不放入列表
					continue;
				}
				iModel.setF_name(eco.getUname());
				iModel.setF_receiver(eco.getMobile());
			}

			if (iModel.getF_isexe() != 1) {
				// Inserting at index 0 reverses order: unexecuted ids a, b, c end up as c, b, a,
				// while executed rows keep their order.
				unExeRows.add(0, iModel);
			} else {
				exeRows.add(iModel);
			}
		}
		pids = sb.toString();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Unexecuted rows go before any existing rows and executed rows after them; only
				// the executed ones add to succedCount.
				planList.addAll(0, unExeRows);
				planList.addAll(exeRows);
				succedCount += exeRows.size();
				if (loadProgressDialog != null) {
					if (loadProgressDialog.isShowing()) {
						loadProgressDialog.dismiss();
					}
					loadProgressDialog = null;
				}
				// A new adapter is built on every load, replacing the one set in init.
				groupSMSAdapter = new PlanGroupSMSAdapter(planList,
						PlanGroupCallActivity.this, model.getF_plan_type());
				listView.setAdapter(groupSMSAdapter);
				load.setVisibility(View.GONE);
				if (planList.size() == 0) {
					noSource.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Every kept row is marked executed without looking at its exec state, and F_plan_id is not
	 * set. Rows are added to planList on the calling thread, and only the view work is posted.
	 * succedCount is left unchanged.
	 */
	public void thrLoadSuccedData(final String[] planIds) {
		for (int i = 0; i < planIds.length; i++) {
			String pidstr = planIds[i];
			int wmState = PlanDetailsInfoDBHelper.getState(this, pidstr);
			if (wmState == 5) {
				continue;
			}
			PlanDetail iModel = new PlanDetail();
			iModel.setF_plan_type(model.getF_plan_type());
			iModel.setF_crmid_planid(pidstr);
			iModel.setF_plan_detail(model.getF_plan_detail());
			iModel.setF_plan_time(model.getF_plan_time());
			iModel.setF_isexe(1);
			int ucrmid;
			ucrmid = PlanDetail.getCrmID(iModel.getF_crmid_planid());
			if (ConstPermissSPKey.isNewEc()
					&& null != model.getF_plan_list()
					&& !model.getF_plan_list().equals("")) {
				setNewEcPlanInfo(iModel, ucrmid);
				planList.add(iModel);
			} else {
				GarreNiaUserNode eco = ViewContactData.getGarreniaUserNode(ucrmid);
				if (eco != null) {
					iModel.setF_name(eco.getUname());
					iModel.setF_receiver(eco.getMobile());
					planList.add(iModel);
				}
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				groupSMSAdapter = new PlanGroupSMSAdapter(planList,
						PlanGroupCallActivity.this, model.getF_plan_type());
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan_b_seco_group);
		findViewById(R.id.ic_back).setVisibility(View.INVISIBLE);
		noSource = findViewById(R.id.no_source);
		load = findViewById(R.id.load);
		// instance and currentPage are set before initName runs.
		instance = this;
		GarreNiaApp.currentPage = this;
		initName();
	}

	@Override
	public void initFinish() {
		// Defaults to false, so without the extra the pending-entries path is used.
		execSucced = getIntent().getBooleanExtra("execSucced", false);
		if (!execSucced) {
			init();
		} else {
			initSucced();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!ConstPermissSPKey.isNewEc()) {
			// Skipped for new EC; otherwise a non-empty list whose rows are all executed (e.g. 4
			// rows, succedCount 4) closes the screen.
			if (planList.size() == succedCount && planList.size() != 0) {
				groupExeSucced();
			}
		}
	}

	public void init() {
		listView = (MyListView) findViewById(R.id.id_listView_plan);
		getData(model);
		listView.setDivider(this.getResources().getDrawable(
				R.drawable.dan_one_line));
		listView.setDividerHeight(1);
		// At this point the adapter may still be null or old, because the load finishes
		// asynchronously and the posted runnable installs the real one.
		listView.setAdapter(groupSMSAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (CommonUtils.isPlanFastDoubleClick())
					return;
				// Click positions are shifted by one, so position 1 maps to planList index 0.
				exeItem(position - 1);
			}
		});
	}

	public void initSucced() {
		listView = (MyListView) findViewById(R.id.id_listView_plan);
		getSuccedData(model);
		listView.setDivider(this.getResources().getDrawable(
				R.drawable.dan_one_line));
		listView.setDividerHeight(1);
		listView.setAdapter(groupSMSAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (CommonUtils.isPlanFastDoubleClick())
					return;
				successExeItem(position - 1);
			}
		});
	}

	/**
	 * Checks the entry, records its contact-log data and dials it; each failure closes the wait
	 * dialog and returns before dialing.
	 */
	public void exeItem(final int position) {
		tempDetail = planList.get(position);
		tempDetail.setF_plan_id(model.getF_plan_id1());
		inscrutableProgressDialog = ToolClass.getDialog(this, "加载中...");
		inscrutableProgressDialog.show(); // 显示等待条
		contactLogModel = new ContactLogModel();
		contactLogModel.setChatState(3);
		contactLogModel.setContent(tempDetail.getF_plan_detail());
		contactLogModel.setMsgType(1);
		contactLogModel.setTime(TimeDateFunction.getCurrTime());
		contactLogModel.setUid(PlanDetail.getCrmID(tempDetail
				.getF_crmid_planid()));
		contactLogModel.setUname(tempDetail.getF_name());
		contactLogModel.setGuid(tempDetail.getF_crmid_planid());
		contactLogModel.setFid(tempDetail.getF_plan_id1());
		// Entry ids are '|'-separated; the first part must be an integer type code.
		String[] cArray = tempDetail.getF_crmid_planid().split("[|]");
		// In this mode the id needs at least three parts, and the receiver is the third part up to
		// '#', e.g. "3|a|555#b" gives type 3 and receiver "555".
		if (MainActivity.mainActivity.f_is_vplan == 1) {
			if (cArray.length > 2
					&& Regular.exeRegular(Regular.regInt, cArray[0])) {

				int crmType = Integer.parseInt(cArray[0]);
				tempDetail.setF_receiver(cArray[2].substring(0,
						cArray[2].indexOf("#")));
				contactLogModel.setTel(tempDetail.getF_receiver());
				// State 2 refuses the call, and state 1 dials again without adding a log.
				if (tempDetail.getF_isexe() == 2) {
					dialogDismiss();
					Toast.makeText(getApplicationContext(), "客户信息发生变更，拨号失败",
							Toast.LENGTH_LONG).show();
					return;
				} else if (tempDetail.getF_isexe() == 1) {
					dialogDismiss();
					ToolClass.MakingPlanCallNoAddLog(
							PlanGroupCallActivity.this, tempDetail);
					return;
				} else if (!PlanDetail.isMobileExeResult(tempDetail)) {
					PlanUploadTool
							.updatePlanState(PlanDetail.changeF_crmid_planid(
									tempDetail.getF_crmid_planid(),
									String.valueOf(crmType),
									2), tempDetail
									.getF_plan_id1(), 2,
									false, MainActivity.mainActivity);
					PlanDetail failedModel = groupSMSAdapter.data
							.get(position);
					if (failedModel != null) {
						failedModel.setF_crmid_planid(PlanDetail
								.changeF_crmid_planid(tempDetail
										.getF_crmid_planid(),
										String.valueOf(crmType),
										2));
					}
					groupSMSAdapter.notifyDataSetChanged();
					if (null != PlanInfoActivity.instance) {
						PlanInfoActivity.instance
								.setPlanState(2);
					}
					dialogDismiss();
					Toast.makeText(getApplicationContext(), "客户信息发生变更，拨号失败",
							Toast.LENGTH_LONG).show();
					return;
				} else {

					// Otherwise the id is rewritten with state 1, and both the log guid and the
					// entry carry the new id.
					String cFIds = PlanDetail.changeF_crmid_planid(
							tempDetail.getF_crmid_planid(), String
									.valueOf(crmType),
							1);
					contactLogModel.setGuid(cFIds);
					tempDetail.setF_crmid_planid(cFIds);
				}

			} else {
				dialogDismiss();
				return;
			}
		} else {
			// An empty receiver is looked up again from the entry; with no number the call is
			// refused.
			if (tempDetail.getF_receiver().equals("")) {
				String mobile = tempDetail
						.getMobile(getApplicationContext());
				if (mobile == null || mobile.equals("")) {
					dialogDismiss();
					Toast.makeText(this, "号码为空，操作失败", Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					tempDetail.setF_receiver(mobile);
				}
			}
			contactLogModel.setTel(tempDetail.getF_receiver());
			// With at least two parts and an integer type, the adapter row's id is rewritten with
			// state 1; tempDetail keeps its id here.
			if (cArray.length > 1
					&& Regular.exeRegular(Regular.regInt, cArray[0])
					&& groupSMSAdapter != null
					&& groupSMSAdapter.data != null) {
				int crmType = Integer.parseInt(cArray[0]);
				PlanDetail failedModel = groupSMSAdapter.data.get(position);
				if (failedModel != null) {
					failedModel.setF_crmid_planid(PlanDetail
							.changeF_crmid_planid(tempDetail
									.getF_crmid_planid(), String
									.valueOf(crmType),
									1));
				}
			}
		}
		// Reached only when every check above passed.
		ToolClass.MakingPlanCall(PlanGroupCallActivity.this, tempDetail);

	}

	@Override
	public void listViewLongOnClickListener() {
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					final View view, final int position, long id) {
				// Same one-row shift as the click handlers; the callback passes the index back to
				// deletePlan along with the captured row.
				final int index = position - 1;
				final PlanDetail detailModel = planList.get(index);
				DeleteSinglePlanControl.deletePlan(PlanGroupCallActivity.this,
						detailModel, index, new IDeleteSinglePlanControl() {

							@Override
							public void OnDeleteResult(int i, int idex) {
								deletePlan(i, idex, detailModel);
							}
						});
				return true;
			}
		});
	}

	public void dialogDismiss() {
		if (inscrutableProgressDialog != null
				&& inscrutableProgressDialog.isShowing()) {
			inscrutableProgressDialog.dismiss();
		}

	}

	/**
	 * Re-dials an executed entry: it builds the receiver like exeItem but does no state checks,
	 * shows no dialog and adds no log.
	 */
	public void successExeItem(final int position) {
		PlanDetail iModel = planList.get(position);

		if (MainActivity.mainActivity.f_is_vplan == 1) {
			String[] cArray = iModel.getF_crmid_planid().split("[|]");
			if (cArray.length > 2
					&& Regular.exeRegular(Regular.regInt, cArray[0])) {

				iModel.setF_receiver(cArray[2].substring(0,
						cArray[2].indexOf("#")));
			} else {
				return;
			}
		}
		else {
			if (iModel.getF_receiver().equals("")) {
				/* 以防没有取到号码，再获取一遍 */
				String mobile = iModel.getMobile(getApplicationContext());
				if (mobile == null || mobile.equals("")) {
					Toast.makeText(this, "号码为空，操作失败", Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					iModel.setF_receiver(mobile);
				}
			}
		}

		ToolClass.MakingPlanCallNoAddLog(PlanGroupCallActivity.this, iModel);
	}

	public void groupExeSucced() {
		// The flag is set before finish so the base class sees the screen closed because of an
		// execution.
		isDeleteOrExe = true;
		finish();
		BaseActivity.exitAnim(PlanGroupCallActivity.this);
	}

	@Override
	public void finish() {
		// Cleared first so other code no longer reaches this screen once it is closing.
		instance = null;
		if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
			loadProgressDialog.dismiss();
		}
		loadProgressDialog = null;
		super.finish();
	}

	/**
	 * Marks the entry whose id equals fid as executed and moves it to the end of the list.
	 */
	public void removeItem(String fid) {

		int size = planList.size();
		// Scans from the end; an executed match is passed over, and only the first unexecuted
		// match is moved, so succedCount rises by at most one.
		for (int i = size - 1; i >= 0; i--) {
			PlanDetail modelItem = planList.get(i);
			if (modelItem.getF_crmid_planid().equals(fid)) {
				if (modelItem.getF_isexe() != 1) {
					planList.remove(i);
					modelItem.setF_isexe(1);
					planList.add(planList.size(), modelItem);
					succedCount++;
					break;
				}
			}
		}
		groupSMSAdapter.renewList(planList);
	}
}
