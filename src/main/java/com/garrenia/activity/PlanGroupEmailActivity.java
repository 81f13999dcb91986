package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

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
import com.garrenia.email.IMailT;
import com.garrenia.email.MailT;
import com.garrenia.iface.IDeleteSinglePlanControl;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.PlanUploadTool;
import com.garrenia.tool.Regular;
import com.garrenia.tool.ToolClass;
import com.garrenia.tool.WorkQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 群发邮件计划：每个收件人一行，"群发"按钮经 MailT 逐个发送；"execSucced" 为 true 时只列出已执行的收件人。
 */
public class PlanGroupEmailActivity extends PlanGroupBaseActivity {

	public static PlanGroupEmailActivity instance;
	public View txtgroup_sms;// 群发按钮
	public CustLoadDialog inscrutableProgressDialog, loadProgressDialog;// 加载对话框
	public PlanGroupSMSAdapter groupSMSAdapter;
	public MyListView listView;
	View load;
	View noSource;
	boolean group = false;// 群发(true)或单个执行
	boolean execSucced = false;
	WorkQueue wq = new WorkQueue();

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan_group_sms);
		instance = this;
		txtgroup_sms = findViewById(R.id.txtgroup_sms);
		noSource = findViewById(R.id.noSource);
		load = findViewById(R.id.load);
		txtgroup_sms.setOnClickListener(new BtnGroupSend(this));
		GarreNiaApp.currentPage = this;
		initName();
	}

	@Override
	public void finish() {
		instance = null;
		super.finish();
	}

	@Override
	public void initFinish() {
		execSucced = getIntent().getBooleanExtra("execSucced", false);
		listView = (MyListView) findViewById(R.id.lv_group_names);
		listView.setDivider(getResources().getDrawable(R.drawable.group_list_divider));
		listView.setDividerHeight(1);
		String[] temp = model.getF_crmid_planid().split(",");
		loadProgressDialog = ToolClass.getDialog(this, "加载中...");
		loadProgressDialog.show();
		if (!execSucced) {
			// 有绑定邮箱且仍有未执行的收件人时才显示群发
			if (PlanDetail.isCanExeEmail(model) && model.getF_crmid_planid().contains("#0")) {
				txtgroup_sms.setVisibility(View.VISIBLE);
			} else {
				txtgroup_sms.setVisibility(View.GONE);
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					if (!CommonUtils.isPlanFastDoubleClick()) {
						PlanDetail detail = (PlanDetail) listView.getItemAtPosition(position);
						if (detail != null && detail.getF_group() == 0) {
							Intent in = new Intent();
							in.setClass(PlanGroupEmailActivity.this, PlanInfoActivity.class);
							in.putExtra("name", detail.getF_name());
							in.putExtra("group", 1);
							in.putExtra("crmidPid", detail.getF_crmid_planid());
							in.putExtra("model", detail);
							in.putExtra("planIndex", planList.indexOf(detail));
							startActivity(in);
							enterAnim(PlanGroupEmailActivity.this);
						}
					}
				}
			});
			wq.execute(new VerifyMobile(this, temp));
		} else {
			txtgroup_sms.setVisibility(View.INVISIBLE);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Toast.makeText(PlanGroupEmailActivity.this, "该计划已经执行成功，不能重复执行", Toast.LENGTH_LONG).show();
				}
			});
			new ThrLoadSuccedData(this, temp).start();
		}
	}

	@Override
	public void listViewLongOnClickListener() {
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				final PlanDetail temp = (PlanDetail) listView.getItemAtPosition(position);
				if (temp == null)
					return true;
				DeleteSinglePlanControl.deletePlan(PlanGroupEmailActivity.this, temp, planList.indexOf(temp),
						new IDeleteSinglePlanControl() {
							@Override
							public void OnDeleteResult(int resultCode, int changePosition) {
								deletePlan(resultCode, changePosition, temp);
							}
						});
				return true;
			}
		});
	}

	/**
	 * 执行列表中的一个收件人(由 PlanInfoActivity 的执行按钮调用)
	 */
	public void execEmail(int planIndex) {
		if (planIndex < 0 || planIndex >= planList.size())
			return;
		PlanDetail detail = planList.get(planIndex);
		if (detail.getF_isexe() == 1)
			return;
		group = false;
		inscrutableProgressDialog = ToolClass.getDialog(this, "正在发送...");
		inscrutableProgressDialog.show();
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(detail.getF_crmid_planid());
		MailT.sendMailByJavaMail(model, ids, new IMailT() {

			@Override
			public void SendEmailReturn(PlanDetail detail, boolean isSuccess) {
			}

			@Override
			public void OnGroupEmailReturn(HashMap map) {
				onEmailResult(map);
			}
		}, this);
	}

	// 删除计划
	public void deletePlan(int resultCode, int changePosition, final PlanDetail temp) {
		if (resultCode == 1) {
			Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
			if (planList.size() == 1) {
				PlanDetail.deleteByFid(PlanGroupEmailActivity.this, temp.getF_plan_id1());
				HttpToolPlan.exeDeletePlanG(temp.getF_plan_id1());
				removeModelFromList(model.getF_plan_id1());
				finish();
			} else {
				planList.remove(changePosition);
				groupSMSAdapter.notifyDataSetChanged();
				if (getUnExeCount(planList) == 0 && LayViewSellPlan.instance != null) {
					LayViewSellPlan.instance.L_getChangeDate = false;
					LayViewSellPlan.instance.loadData();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 群发结束提示并关闭界面
	public void groupExeTip(String tip) {
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
		isDeleteOrExe = true;
		finish();
		BaseActivity.exitAnim(this);
	}

	/**
	 * 邮件发送结果：成功的收件人标为 #1，失败的标为 #2，再上传状态。
	 */
	void onEmailResult(HashMap map) {
		if (inscrutableProgressDialog != null && inscrutableProgressDialog.isShowing()) {
			inscrutableProgressDialog.dismiss();
		}
		int succed = 0;
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String crmidPid = (String) entry.getKey();
			boolean flag = Boolean.TRUE.equals(entry.getValue());
			if (flag)
				succed++;
			int state = flag ? 1 : 2;
			String rowKey = crmidPid.substring(0, crmidPid.lastIndexOf("#") < 0 ? crmidPid.length() : crmidPid.lastIndexOf("#"));
			String newKey = rowKey + "#" + state;
			StringBuilder modelKey = new StringBuilder();
			for (String part : model.getF_crmid_planid().split(",")) {
				if (modelKey.length() > 0)
					modelKey.append(",");
				modelKey.append(part.startsWith(rowKey + "#") ? newKey : part);
			}
			model.setF_crmid_planid(modelKey.toString());
			for (Object obj : planList) {
				PlanDetail detail = (PlanDetail) obj;
				if (detail.getF_crmid_planid().startsWith(rowKey + "#")) {
					detail.setF_crmid_planid(newKey);
					detail.setF_isexe(state);
				}
			}
		}
		// 上传已执行(成功或失败)的收件人状态
		StringBuilder pids = new StringBuilder();
		for (String part : model.getF_crmid_planid().split(",")) {
			if (part.contains("#0"))
				continue;
			if (pids.length() > 0)
				pids.append(",");
			pids.append(part);
		}
		if (pids.length() > 0) {
			PlanUploadTool.updatePlanState(pids.toString(), model.getF_plan_id1(), 1, true, MainActivity.mainActivity);
		}
		if (group) {
			groupExeTip(succed > 0 ? "群发成功" : "邮件发送失败");
		} else {
			Toast.makeText(this, succed > 0 ? "发送成功" : "邮件发送失败", Toast.LENGTH_SHORT).show();
			if (groupSMSAdapter != null)
				groupSMSAdapter.notifyDataSetChanged();
		}
	}

	// 后台加载收件人列表，未执行的排在前面
	public void thrLoadData(String[] temp) {
		for (int i = 0; i < temp.length; i++) {
			String crmidPid = temp[i];
			int execState = PlanDetail.getExecState(crmidPid);
			int state = PlanDetailsInfoDBHelper.getState(this, crmidPid);
			if (state != 5) {
				if (execState != 1)
					execState = state;
				PlanDetail detail = newRow(crmidPid);
				detail.setF_isexe(execState);
				if (!setRowContact(detail))
					continue;
				if (detail.getF_isexe() != 1)
					planList.add(0, detail);
				else
					planList.add(detail);
			}
		}
		postList();
	}

	// 后台加载已执行成功的收件人列表
	public void thrLoadSuccedData(String[] temp) {
		for (int i = 0; i < temp.length; i++) {
			String crmidPid = temp[i];
			if (PlanDetailsInfoDBHelper.getState(this, crmidPid) != 5) {
				PlanDetail detail = newRow(crmidPid);
				detail.setF_isexe(1);
				if (setRowContact(detail))
					planList.add(detail);
			}
		}
		postList();
	}

	PlanDetail newRow(String crmidPid) {
		PlanDetail detail = new PlanDetail();
		detail.setF_plan_type(model.getF_plan_type());
		detail.setF_crmid_planid(crmidPid);
		detail.setF_plan_detail(model.getF_plan_detail());
		detail.setF_plan_title(model.getF_plan_title());
		detail.setF_plan_time(model.getF_plan_time());
		detail.setF_plan_id(model.getF_plan_id1());
		detail.setF_account(model.getF_account());
		return detail;
	}

	// 收件人名称与地址：新企业取计划名单，否则取本地客户(不存在则不显示)
	boolean setRowContact(PlanDetail detail) {
		int crmID = PlanDetail.getCrmID(detail.getF_crmid_planid());
		if (ConstPermissSPKey.isNewEc() && model.getF_plan_list() != null && !model.getF_plan_list().equals("")) {
			setNewEcPlanInfo(detail, crmID);
			return true;
		}
		GarreNiaUserNode userNode = ViewContactData.getGarreniaUserNode(crmID);
		if (userNode == null)
			return false;
		detail.setF_name(userNode.getUname());
		ArrayList<String> emails = detail.getEmailToArr();
		detail.setF_receiver(emails.size() > 0 ? emails.get(0) : "");
		return true;
	}

	void postList() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				groupSMSAdapter = new PlanGroupSMSAdapter(planList, PlanGroupEmailActivity.this, model.getF_plan_type());
				listView.setAdapter(groupSMSAdapter);
				if (loadProgressDialog != null) {
					loadProgressDialog.dismiss();
					loadProgressDialog = null;
				}
				load.setVisibility(View.GONE);
				if (planList.size() == 0)
					noSource.setVisibility(View.VISIBLE);
			}
		});
	}

	static class BtnGroupSend implements View.OnClickListener {

		final PlanGroupEmailActivity activity;

		BtnGroupSend(PlanGroupEmailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Ignores rapid repeat taps so one send does not start twice.
			if(CommonUtils.isFastDoubleClick())  return;
			if(PlanDetail.isCanExeEmail(activity.model)) {	//  判断是否有绑定对应的邮箱，只有绑定了，才能执行
				activity.group = true;
				activity.inscrutableProgressDialog = ToolClass.getDialog(activity,"加载中...");
				activity.inscrutableProgressDialog.show();
				
				ArrayList<String> ids = new ArrayList<String>();
				// 区分是团队和个人，只执行各自的计划
				for (PlanDetail planDetail : activity.planList) {
					if (MainActivity.mainActivity.f_is_vplan == 1) {
						// 获取客户id、及计划id
						String[] split = planDetail.getF_crmid_planid().split("[|]");
						// Splits on a literal pipe. Entries with fewer than three fields are
						// skipped entirely.
						if (split.length > 2) {
							// 判断客户是否为有效客户，则只执行有效的客户
							String customer = split[0];
							// Only numeric ids reach parseInt, so non-numeric ids are skipped
							// instead of throwing.
							if (Regular.exeRegular(Regular.regInt, customer)) {
								int crmId = Integer.parseInt(customer);
								if (ViewContactData.getGarreniaUserNode(crmId) != null) {
									if (planDetail.getF_isexe() != 1) {
										// 已执行的邮件，不再执行
										ids.add(planDetail.getF_crmid_planid());
										// Marks this customer with flag 1 in the model's combined
										// string, which is passed to the mailer.
										String changeCrmPlan = PlanDetail.changeF_crmid_planid(activity.model.getF_crmid_planid(), String.valueOf(crmId), 1);
										activity.model.setF_crmid_planid(changeCrmPlan);
									}
								} else {
									// 改变无效客户的标志
									String changeCrmPlan = PlanDetail.changeF_crmid_planid(activity.model.getF_crmid_planid(), String.valueOf(crmId), 2);
									activity.model.setF_crmid_planid(changeCrmPlan);
								}
							}
						}
					} else {
						// When f_is_vplan is not 1, every unexecuted entry is queued without
						// checking the customer.
						if (planDetail.getF_isexe() != 1) {
							ids.add(planDetail.getF_crmid_planid());
						}
					}
				}
				
				MailT.sendMailByJavaMail(activity.model, ids, new IMailT() {

					@Override
					public void SendEmailReturn(PlanDetail detail, boolean isSuccess) {
					}

					// 逐个收件人的发送结果：crmid_planid -> 是否成功
					@Override
					public void OnGroupEmailReturn(HashMap map) {
						activity.onEmailResult(map);
					}
				}, activity);
			}else{
				Toast.makeText(activity.getApplicationContext(), "未绑定对应的邮箱，不能执行该计划", Toast.LENGTH_LONG).show();
			}
		}
	}

	static class ThrLoadSuccedData extends Thread {

		final PlanGroupEmailActivity activity;
		String[] ids;

		public ThrLoadSuccedData(PlanGroupEmailActivity activity, String[] ids) {
			super();
			this.activity = activity;
			this.ids = ids;
		}

		@Override
		public void run() {
			super.run();
			// Runs thrLoadSuccedData on this worker thread, off the UI thread.
			activity.thrLoadSuccedData(ids);		
		}
		
	}

	// 在后台按给定的 id 加载数据
	static class VerifyMobile implements Runnable {

		final PlanGroupEmailActivity activity;
		String[] ids;

		public VerifyMobile(PlanGroupEmailActivity activity, String[] ids) {
			super();
			this.activity = activity;
			this.ids = ids;
		}

		@Override
		public void run() {
			// Runs on whichever thread executes this Runnable; it starts no thread itself.
			activity.thrLoadData(ids);
		}

	}
}
