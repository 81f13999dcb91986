/*
 * Shows the members of one group plan and lets the user send it to all of them as a QQ group
 * message. initFinish reads the "execSucced" extra and either builds the pending list (init,
 * getData, a WorkQueue task, thrLoadData) or the already-executed list (initSucced, getSuccedData,
 * a thread, thrLoadSuccedData). Both background loaders fill the shared planList, then post to
 * handler to install a fresh adapter and hide the loading views. The send button walks planList,
 * rewrites each pending member id with state 1 or 2, uploads the list in one call, logs the send
 * and closes the screen.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.control.ControlBase;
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
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.PlanUploadTool;
import com.garrenia.tool.Regular;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import com.garrenia.tool.WorkQueue;

public class PlanGroupQQMsgActivity extends PlanGroupBaseActivity{
    public View txtgroup_sms;	// 群发按钮
    public CustLoadDialog inscrutableProgressDialog, loadProgressDialog;	// 加载对话框
    public PlanGroupSMSAdapter groupSMSAdapter;
    public MyListView listView;
    String strMobiles = "";
	View load;
	View noSource;

    boolean group = true;
    boolean execSucced = false;
    /**
     * Set to the current screen in onCreate and reset to null in finish.
     */
    public static PlanGroupQQMsgActivity  instance;
    public PlanDetail tempDetail;	// 临时计划类
    public String pids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_group_sms);
        instance=this;
        txtgroup_sms = findViewById(R.id.txtgroup_sms);
        noSource= findViewById(R.id.noSource);
        load = findViewById(R.id.load);

        txtgroup_sms.setOnClickListener(new BtnGroupSend(this));

        inscrutableProgressDialog = ToolClass.getDialog(PlanGroupQQMsgActivity.this,
                "加载中...");

        GarreNiaApp.currentPage = this;
        initName();
    }
    public void finish() {
    	instance = null;
    	super.finish();
    }

    public static class BtnGroupSend implements View.OnClickListener {
    	final PlanGroupQQMsgActivity mTarget ;
    	public BtnGroupSend( PlanGroupQQMsgActivity mTarget ){
    		this.mTarget = mTarget ;
    	}
        @Override
        public void onClick(View view) {
            // Rapid repeat taps are ignored, so one press triggers only one upload.
            if (!CommonUtils.isFastDoubleClick()) {
                StringBuilder pids = new StringBuilder();
                StringBuilder nameLists = new StringBuilder();
                int succed = 0;
                for (int i = 0; i < mTarget.planList.size(); i++) {
                    PlanDetail detail = mTarget.planList.get(i);
                    // Entries already in state 1 or 2 are left out of the upload.
                    if (detail.getF_isexe() != 1 && detail.getF_isexe() != 2) { // 只处理未执行的计划
                        String[] singlePlanDetail = detail.getF_crmid_planid().split("[|]");
                        // Only ids with at least three pipe-separated fields and an integer first
                        // field are sent; for "123|a|b" temp is 123.
                        if (singlePlanDetail.length > 2 && Regular.exeRegular(Regular.regInt, singlePlanDetail[0])) {
                            int temp = Integer.parseInt(singlePlanDetail[0]);
                            // isQQExeResult picks the new state: 1 counts as a success and adds
                            // the member name, 2 records a failure.
                            if (PlanDetail.isQQExeResult(detail)) {
                                pids.append(PlanDetail.changeF_crmid_planid(detail.getF_crmid_planid(), String.valueOf(temp), 1));
                                succed++;
                                nameLists.append(detail.getF_name());
                                nameLists.append(",");
                            } else {
                                pids.append(PlanDetail.changeF_crmid_planid(detail.getF_crmid_planid(), String.valueOf(temp), 2));
                            }
                            // The comma goes after each processed entry except the one at the last
                            // list index.
                            if (i < mTarget.planList.size() - 1)
                                pids.append(",");
                        }
                    }
                }

                // Every rewritten id goes out in a single call, tagged with the group plan's id.
                PlanUploadTool.updatePlanState(pids.toString(), mTarget.model.getF_plan_id1(), 1, false, MainActivity.mainActivity);

                // With names "A,B," lastIndexOf gives 3, so the log entry reads "A,B"; if no
                // member succeeded the screen closes with the failure tip instead.
                if (succed > 0) {
                    mTarget.groupExeTip("群发成功");
                    String regex = nameLists.toString();
                    int index = regex.lastIndexOf(",");

                    String name = "";
                    if (index > 0)
                        name = regex.substring(0, index);
                    else
                        name = regex;
                    // A group send has no single receiver, so uid 0 is logged.
                    mTarget.setPlanToContactLog(name, 0);
                } else {
                    mTarget.groupExeTip("客户失效，群发失败");
                }
            }
        }
    }

    // 群发结束提示并关闭界面
    public void groupExeTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
        // The inherited flag is raised before finish so the base screen sees that this plan was
        // executed.
        isDeleteOrExe = true;
        finish();
        BaseActivity.exitAnim(this);
    }

    //删除计划
    public void deletePlan(int resultCode, int changePosition,final PlanDetail temp){
        if (resultCode == 1) {    // 成功删除
            Toast.makeText(getApplicationContext(), "删除成功",
                    Toast.LENGTH_SHORT).show();
            // Deleting the only remaining member deletes the whole group plan locally and on the
            // server, then closes the screen.
            if (planList.size() == 1) {
                PlanDetail.deleteByFid(PlanGroupQQMsgActivity.this, temp.getF_plan_id1());
                HttpToolPlan.exeDeletePlanG(temp.getF_plan_id1());
                removeModelFromList(model.getF_plan_id1());
                finish();
            } else {
                planList.remove(changePosition);
                groupSMSAdapter.notifyDataSetChanged();

                // The outer plan list is reloaded when at most one member is still pending and
                // that count is zero or equals the list size, e.g. one member left that is
                // pending.
                if (PlanGroupQQMsgActivity.this.getUnExeCount(planList) <= 1 &&
                        LayViewSellPlan.instance != null &&
                        (PlanGroupQQMsgActivity.this.getUnExeCount(planList)==0 || PlanGroupQQMsgActivity.this.getUnExeCount(planList)==PlanGroupQQMsgActivity.this.planList.size())) {

                    LayViewSellPlan.instance.L_getChangeDate = false;
                    LayViewSellPlan.instance.loadData(); //刷新listView
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "删除失败",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static class VerifyMobile implements Runnable{
    	final PlanGroupQQMsgActivity mTarget ;
    	String[] temp ;
    	public VerifyMobile( PlanGroupQQMsgActivity mTarget , String[] temp){
    		this.mTarget = mTarget ;
    		this.temp = temp ;
    	}
		@Override
		public void run() {
			mTarget.thrLoadData(temp);//开始加载数据
		}
	}
    
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }       
    };
    
    public static class ThrLoadSuccedData extends Thread{
    	final PlanGroupQQMsgActivity mTarget ;
    	String[] temp ;
    	public ThrLoadSuccedData( PlanGroupQQMsgActivity mTarget , String[] temp){
    		this.mTarget = mTarget ;
    		this.temp = temp ;
    	}
		@Override
		public void run() {
			super.run();
			mTarget.thrLoadSuccedData(temp) ;
		}
	}
    
	/**
	 * Runs VerifyMobile off the UI thread so building the list does not block the screen.
	 */
	WorkQueue wq = new WorkQueue();
    // 加载数据
    private void getData(PlanDetail model) {
        // Each comma-separated element is one member's crmid|planid string.
        String[] temp = model.getF_crmid_planid().split(",");
        // A dialog is only created when none is already showing.
        if( loadProgressDialog == null ){
     		 loadProgressDialog = ToolClass.getDialog(this,
 		                "加载中...");
        	 loadProgressDialog.show();
        }
		verifyMobile(temp);//开始加载数据
    }

    private void verifyMobile(String[] temp) {
        wq.execute(new VerifyMobile(this, temp));
    }
    
    //加载成功执行的数据
    private void getSuccedData(PlanDetail model){
    	String[] temp = model.getF_crmid_planid().split(",");
    	// String.split returns at least one element, even for an empty string, so the dialog is
    	// created on every call.
    	if(temp.length > 0){
	   		 loadProgressDialog = ToolClass.getDialog(this,
		                "加载中...");
	   		 loadProgressDialog.show();
    	}
		new ThrLoadSuccedData(this , temp).start();;
    }

    // 删除监听
    class GroupOnLongClick implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
            // The adapter-view position is one ahead of the planList index, so it is shifted back
            // by one.
            position -=1 ;
            final PlanDetail temp = planList.get(position);
            DeleteSinglePlanControl.deletePlan(PlanGroupQQMsgActivity.this, temp, position, new IDeleteSinglePlanControl() {
                @Override
                public void OnDeleteResult(int resultCode, int changePosition) {
                    // The captured entry is passed on so deletePlan can read its plan id after
                    // removal.
                    deletePlan(resultCode,changePosition,temp);
                }
            });
            return true;
        }
    }

    @Override
    public void listViewLongOnClickListener() {
        listView.setOnItemLongClickListener(new GroupOnLongClick());
    }

    @SuppressLint({"ResourceAsColor", "ShowToast"})
    public void init() {
        listView = (MyListView) findViewById(R.id.lv_group_names);
        getData(model);
        Log.d(ConfigInfo.GARRENIA_LOGTAG, "PlanGroupEmailActivity fid " + model.getF_plan_id1()+" crmid_planid "+model.getF_crmid_planid());
        listView.setDivider(getResources().getDrawable(R.drawable.group_list_divider));
        listView.setDividerHeight(1);

        listView.setAdapter(groupSMSAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // 防止重复点击
                if (!CommonUtils.isPlanFastDoubleClick()) {
                    PlanDetail model = (PlanDetail) listView.getItemAtPosition(position);


                    // Only entries whose F_group is 0 open the detail screen, which gets the row
                    // index as "planIndex".
                    if (model != null && model.getF_group() == 0) {
                        Intent in = new Intent();
                        in.setClass(PlanGroupQQMsgActivity.this,
                                PlanInfoActivity.class);
                        in.putExtra("name", model.getF_name());
                        in.putExtra("group", 1);
                        in.putExtra("crmidPid", model.getF_crmid_planid());
                        in.putExtra("model", model);
                        in.putExtra("planIndex", position);
                        startActivity(in);
                        enterAnim(PlanGroupQQMsgActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void initFinish() {
        // Defaults to false, so a missing extra shows the pending list.
        execSucced = getIntent().getBooleanExtra("execSucced",false);
        if(!execSucced) {
            init();
            // The send button appears only when the plan passes isShowQQPlan and its id list
            // contains "#0".
            if(model !=null && PlanDetail.isShowQQPlan(model) && model.getF_crmid_planid().contains("#0") ){
                txtgroup_sms.setVisibility(View.VISIBLE);
            }else{
                txtgroup_sms.setVisibility(View.GONE);
            }
        }else{
            initSucced();
        }
    }
    public void initSucced(){
        txtgroup_sms.setVisibility(View.INVISIBLE);
        listView = (MyListView) findViewById(R.id.lv_group_names);
        getSuccedData(model);
        listView.setDivider(getResources().getDrawable(R.drawable.group_list_divider));
        listView.setDividerHeight(1);
        listView.setAdapter(groupSMSAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // In executed mode, taps only warn that the plan cannot be run again.
                Toast.makeText(PlanGroupQQMsgActivity.this, "该计划已经执行成功，不能重复执行", Toast.LENGTH_LONG).show();
            }
        });
    }

    public int getUidByCrmidPid(String crmidPid) {
        int uid = 0;
        // Takes the first pipe field as the uid; an empty or non-numeric first field throws
        // NumberFormatException.
        String[] tempS = crmidPid.split("[|]");
        if (tempS.length > 0)
            uid = Integer.parseInt(tempS[0]);
        return uid;
    }

    public void removeItem(String crmidPid) {
        for (int i = planList.size() - 1; i >= 0; i--) {
            PlanDetail temp = planList.get(i);
            if (temp.getF_crmid_planid().equals(crmidPid)) {
                planList.remove(i);
                break;
            }
        }
        groupSMSAdapter.renewList(planList);
    }

    public void setPlanToContactLog(String uname, int uid) {
        ContactLogModel contactLogModel = new ContactLogModel();
        contactLogModel.setContent(model.getF_plan_detail());
        contactLogModel.setUid(uid);
        contactLogModel.setChatState(1);
        contactLogModel.setMsgType(10);
        contactLogModel.setTime(TimeDateFunction.getCurrTime());
        contactLogModel.setUname(uname);
        contactLogModel.setGuid(model.getF_crmid_planid());
        contactLogModel.setFid(model.getF_plan_id1());
        contactLogModel.setContent(model.getF_plan_detail());

        // Both adding to the visible log and saving the record happen only when the contact-log
        // view exists; otherwise nothing is stored.
        if (ControlBase.getViewContactLog() != null) {
            ControlBase.getViewContactLog().addAdapterItem(contactLogModel, false);
            contactLogModel.insert(this);
        }
    }

    // 后台加载计划列表，未执行的排在前面
    public void thrLoadData(String[] temp) {
        StringBuilder pidBuilder = new StringBuilder();
        for (int i = 0; i < temp.length; i++) {
            String crmidPid = temp[i];
            // The state parsed from the id wins when it is 1; any other value is replaced by the
            // stored state.
            int execState = PlanDetail.getExecState(crmidPid);
            int state = PlanDetailsInfoDBHelper.getState(this, crmidPid);
            // Entries stored with state 5 are left out of the list entirely.
            if (state != 5) {
                if (execState != 1)
                    execState = state;
                PlanDetail detail = new PlanDetail();
                detail.setF_plan_type(model.getF_plan_type());
                detail.setF_crmid_planid(crmidPid);
                detail.setF_plan_detail(model.getF_plan_detail());
                detail.setF_plan_time(model.getF_plan_time());
                detail.setF_plan_id(model.getF_plan_id1());
                detail.setF_account(model.getF_account());
                detail.setF_isexe(execState);
                int crmID = PlanDetail.getCrmID(detail.getF_crmid_planid());
                // In the new-EC mode with a non-empty plan list, setNewEcPlanInfo fills the entry;
                // otherwise members with no contact record are dropped.
                if (ConstPermissSPKey.isNewEc() && model.getF_plan_list() != null && !model.getF_plan_list().equals("")) {
                    setNewEcPlanInfo(detail, crmID);
                } else {
                    GarreNiaUserNode userNode = ViewContactData.getGarreniaUserNode(crmID);
                    if (userNode == null)
                        continue;
                    detail.setF_name(userNode.getUname());
                    detail.setF_receiver(userNode.getMobile());
                }
                // Pending entries are pushed to the front, executed ones appended; for a(0), b(1),
                // c(0) the list becomes c, a, b.
                if (detail.getF_isexe() != 1)
                    planList.add(0, detail);
                else
                    planList.add(detail);
            }
        }
        pids = pidBuilder.toString();
        // The adapter and views may only be touched on the UI thread, so the list is handed over
        // through handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                groupSMSAdapter = new PlanGroupSMSAdapter(planList, PlanGroupQQMsgActivity.this, model.getF_plan_type());
                listView.setAdapter(groupSMSAdapter);
                if (loadProgressDialog != null) {
                    loadProgressDialog.dismiss();
                    loadProgressDialog = null;
                }
                // The empty-state view is shown only when no member survived the filters.
                load.setVisibility(View.GONE);
                if (planList.size() == 0)
                    noSource.setVisibility(View.VISIBLE);
            }
        });
    }

    // 后台加载已执行成功的计划列表
    public void thrLoadSuccedData(String[] temp) {
        for (int i = 0; i < temp.length; i++) {
            String crmidPid = temp[i];
            // Like thrLoadData, entries with stored state 5 are skipped.
            if (PlanDetailsInfoDBHelper.getState(this, crmidPid) != 5) {
                PlanDetail detail = new PlanDetail();
                detail.setF_plan_type(model.getF_plan_type());
                detail.setF_crmid_planid(crmidPid);
                detail.setF_plan_detail(model.getF_plan_detail());
                detail.setF_plan_time(model.getF_plan_time());
                // Every entry in this list is shown as executed, whatever its stored state.
                detail.setF_isexe(1);
                int crmID = PlanDetail.getCrmID(detail.getF_crmid_planid());
                if (ConstPermissSPKey.isNewEc() && model.getF_plan_list() != null && !model.getF_plan_list().equals("")) {
                    setNewEcPlanInfo(detail, crmID);
                    planList.add(detail);
                } else {
                    GarreNiaUserNode userNode = ViewContactData.getGarreniaUserNode(crmID);
                    if (userNode != null) {
                        detail.setF_name(userNode.getUname());
                        detail.setF_receiver(userNode.getMobile());
                        planList.add(detail);
                    }
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                groupSMSAdapter = new PlanGroupSMSAdapter(planList, PlanGroupQQMsgActivity.this, model.getF_plan_type());
                listView.setAdapter(groupSMSAdapter);
                if (loadProgressDialog != null) {
                    loadProgressDialog.dismiss();
                    loadProgressDialog = null;
                }
                if (planList.size() == 0)
                    noSource.setVisibility(View.VISIBLE);
                load.setVisibility(View.GONE);
            }
        });
    }

}
