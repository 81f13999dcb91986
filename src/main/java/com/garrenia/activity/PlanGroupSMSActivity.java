/*
 * Shows the recipients of one group SMS plan in a list and sends the plan's message either to one
 * recipient on a tap or to all pending recipients at once. Recipient entries come from the plan
 * model's comma-separated id string, and a background loader turns each entry into a PlanDetail,
 * looks up names and numbers, and posts list and button updates through the main-thread handler. A
 * tap or the group button builds a ContactLogModel, stores the pending number and body in fields
 * and sets smsSendState, then hands off to the SMS senders. onResume later reads those fields to
 * run the send callbacks and decide whether the group button stays visible.
 * MainActivity.mainActivity.f_is_vplan selects the send path, and initFinish picks between the
 * pending list and a read-only list of executed entries.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.adapter.ContactLogAdapter;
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
import com.garrenia.dialog.DialogGroupSmsGetNumber;
import com.garrenia.iface.IDeleteSinglePlanControl;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.GarreNiaSmsOperate;
import com.garrenia.tool.PlanUploadTool;
import com.garrenia.tool.Regular;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import com.garrenia.tool.WorkQueue;

/**
 * 计划群发短信
 */
public class PlanGroupSMSActivity extends PlanGroupBaseActivity {

    public MyListView listView;

    /**
     * Bound to planList; the loaders call renewList on it after each load so the rows follow the
     * list contents.
     */
    public PlanGroupSMSAdapter groupSMSAdapter;

    /**
     * Semicolon-joined numbers of the last group send, also used as both the name and the phone of
     * that send's log record.
     */
    public String strMobiles = ""; // 群发测试取值
    /**
     * Set to false by exeItem for a single send and back to true by both group-send methods just
     * before they send.
     */
    public boolean group = true; // true为群发
    public String pids = "";
    /**
     * Short-lived dialog shown after the SMS screen returns; the CLOSEDIALOG message dismisses it
     * and nulls the field so the next return can create a new one.
     */
    public CustLoadDialog inscrutableProgressDialog;
    /**
     * Loading dialog for the background loads; the loaders dismiss it and set it to null, which
     * lets getData show a fresh one next time.
     */
    public CustLoadDialog loadProgressDialog;

    /**
     * Group-send button: hidden on tap and while any entry has its own message body, and invisible
     * when fewer than two entries are pending.
     */
    public View txtgroup_sms;
    /**
     * Set in onCreate and cleared in finish, so a null value tells callers, including the handler,
     * that this screen has been closed.
     */
    public static PlanGroupSMSActivity instance;// 单例


    /**
     * Handler
     */

    public final int CLOSEDIALOG = 100; // 关闭对话框

    /**
     * 数据缓存
     */
    public int tempIndex;
    /**
     * Entry and log record of the send in progress; changeCacheState and removeItem read
     * tempDetail after the SMS screen returns.
     */
    public PlanDetail tempDetail;
    public ContactLogModel contactLogModel;


    /**
     * Placeholder that becomes the list's empty view when loading yields no entries; load is the
     * loading view hidden at that point.
     */
    View noSource;
    View load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_sms);
        instance = this;
        /*
         * 初始化标题部分
		 */
        txtgroup_sms = findViewById(R.id.txtgroup_sms);
        noSource = findViewById(R.id.txtplan_no_data);
        load = findViewById(R.id.txtload);
        txtgroup_sms.setOnClickListener(new BtnGroupSend());
        // exeItem checks the type of currentPage to decide whether PlanInfoActivity needs its
        // state refreshed.
        GarreNiaApp.currentPage = this;
        initName();
    }

    /**
     * 群发短信
     */
    class BtnGroupSend implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Hides the button at once so it cannot be tapped again during the send; onResume sets
            // its visibility again when the SMS screen returns with a send pending.
            v.setVisibility(View.GONE);

            // 按计划类型选择群发方式
            if (MainActivity.mainActivity.f_is_vplan == 1) {
                // When f_is_vplan is 1, each receiver is read out of the entry's id string.
                // Otherwise the stored receiver is used, or a contact lookup fills it in.
                newGroupSend();
            } else {
                oldGroupSend();
            }
        }
    }

    @Override
    public void finish() {
        // Clearing instance before finishing lets other screens and the handler see this one as
        // gone.
        instance = null;
        super.finish();
    }

    /**
     * 获取联系人数据
     */
    public void getData(PlanDetail model) {
        // Clears old entries and the executed counter, because the loader appends to planList and
        // adds to succedCount.
        planList.clear();
        succedCount = 0;
        // Each comma-separated part of the plan's id string becomes one entry; for example a,b,c
        // gives three entries.
        final String[] scriptBase64 = model.getF_crmid_planid().split(",");
        // Only one loading dialog exists at a time; thrLoadData dismisses it and nulls the field
        // when it is done.
        if (loadProgressDialog == null) {
            loadProgressDialog = ToolClass.getDialog(PlanGroupSMSActivity.this, "加载中...");
            loadProgressDialog.show();
        }
        // Queues thrLoadData on the work queue, so the list fills in later rather than when this
        // call returns.
        verifyMobile(scriptBase64);
    }



    /************************************************ 群发计划相关 ***********************/
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Created when the activity is constructed on the main thread, so it binds to the main
        // looper and every Runnable posted to it runs there.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLOSEDIALOG:
                    // The instance check skips the dismiss once finish has cleared instance.
                    if (inscrutableProgressDialog != null && instance != null) {
                        inscrutableProgressDialog.dismiss();
                        inscrutableProgressDialog = null;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    int verIndex = 0;

    /**
     * 初始化
     */
    public void init() {
        // Plan type 5 never shows the group button.
        if (model.getF_plan_type() == 5) {
            txtgroup_sms.setVisibility(View.GONE);
        }
        listView = (MyListView) findViewById(R.id.phone_model_list);

        // 加载ListView中分组的adapter
        groupSMSAdapter = new PlanGroupSMSAdapter(planList, this, model.getF_plan_type());
        // The adapter is attached before getData so that renewList calls from the loader update
        // the visible list.
        listView.setAdapter(groupSMSAdapter);
        getData(model);
        listView.setDivider(getResources().getDrawable(R.drawable.group_list_divider));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // List positions are offset by one from planList, so position 1 maps to entry 0.
                exeItem(position - 1);
            }
        });

    }

    /**
     * 执行单个操作
     */
    public void exeItem(int index) {
        final int i = index;
        tempIndex = index;
        // Caches the entry and its index so onResume, changeCacheState and removeItem can work on
        // it after the SMS screen returns.
        tempDetail = planList.get(i);
        tempDetail.setF_plan_id(model.getF_plan_id1());
        // The state after the first '#' sets f_is_exe. For an id like 12|a|555#1 this gives 1, and
        // an id without '#' leaves it at 0.
        String[] plidState = tempDetail.getF_crmid_planid().split("#");
        int f_is_exe = 0;
        if (plidState.length > 1) {
            f_is_exe = Integer.valueOf(plidState[1]);
        }
        // Marks this as a single send; the group methods set the flag back to true.
        group = false;
        contactLogModel = new ContactLogModel();
        // The log record starts with chat state 3 and message type 0; the already-sent branch
        // below switches it to state 1 before saving it.
        contactLogModel.setChatState(3);
        contactLogModel.setContent(tempDetail.getF_plan_detail());
        contactLogModel.setMsgType(0);
        contactLogModel.setTime(TimeDateFunction.getCurrTime());
        contactLogModel.setUid(PlanDetail.getCrmID(tempDetail.getF_crmid_planid()));
        contactLogModel.setUname(tempDetail.getF_name());
        contactLogModel.setGuid(tempDetail.getF_crmid_planid());
        contactLogModel.setFid(model.getF_plan_id1());
        // Splitting on '|' gives the crm id at index 0 and the receiver before '#' at index 2;
        // 12|a|555#1 yields crm id 12 and receiver 555.
        final String[] scriptBase64 = tempDetail.getF_crmid_planid().split("[|]");

        if (MainActivity.mainActivity.f_is_vplan == 1) {
            // Entries with fewer than three parts or a non-numeric first part lead to no send
            // here.
            if (scriptBase64.length > 2 && Regular.exeRegular(Regular.regInt, scriptBase64[0])) {
                final int crmId = Integer.parseInt(scriptBase64[0]);
                final String receiver = scriptBase64[2].substring(0, scriptBase64[2].indexOf("#"));
                tempDetail.setF_receiver(receiver);
                contactLogModel.setTel(tempDetail.getF_receiver());
                // State 1 means the entry was already sent. The log record is saved with chat
                // state 1 and shown at once, and smsSendState stays false so onResume will not run
                // the send callbacks.
                if (f_is_exe == 1) {
                    smsSendState = false;
                    number = receiver;
                    smsBody = tempDetail.getF_plan_detail();
                    contactLogModel.setChatState(1);
                    contactLogModel.insert(GarreNiaApp.instance.getApplicationContext());
                    ContactLogAdapter.addAdapterData(contactLogModel);
                    GarreNiaSmsOperate.PlanSMSSend(PlanGroupSMSActivity.this, tempDetail);
                } else if (f_is_exe == 2) {
                    // State 2 means the customer details changed, so only a message is shown.
                    Toast.makeText(this, "客户信息发生变更，操作无效", Toast.LENGTH_LONG).show();
                } else {
                    // For a pending entry, isSmsExeResult decides whether it can still be sent or
                    // must be marked failed.
                    if (PlanDetail.isSmsExeResult(tempDetail)) {
                        // 状态成功执行
                        contactLogModel.setGuid(PlanDetail.changeF_crmid_planid(tempDetail.getF_crmid_planid(), String.valueOf(crmId), 1));
                        tempDetail.setF_receiver(receiver);
                        // When PlanInfoActivity is alive the send runs from it, so its own fields
                        // hold the pending number and body; otherwise this screen holds them.
                        if (PlanInfoActivity.instance != null) {
                            PlanInfoActivity.instance.smsSendState = true;
                            PlanInfoActivity.instance.number = tempDetail.getF_receiver();
                            PlanInfoActivity.instance.smsBody = tempDetail.getF_plan_detail();
                            GarreNiaSmsOperate.PlanSMSSend(PlanInfoActivity.instance, tempDetail);
                        } else {
                            smsSendState = true;
                            number = receiver;
                            smsBody = tempDetail.getF_plan_detail();
                            GarreNiaSmsOperate.PlanSMSSend(PlanGroupSMSActivity.this, tempDetail);
                        }

                    } else {
                        // 状态执行失败
                        // UI界面数据显示
                        if (groupSMSAdapter != null && groupSMSAdapter.data != null) {
                            // Marks the visible row with state 2 so the adapter redraws it with
                            // the failed state.
                            PlanDetail tempModel = groupSMSAdapter.data.get(tempIndex);
                            if (tempModel != null) {
                                tempModel.setF_crmid_planid(PlanDetail.changeF_crmid_planid(tempDetail.getF_crmid_planid(), String.valueOf(crmId), 2));
                                groupSMSAdapter.notifyDataSetChanged();
                            }
                        }

                        // 数据更改
                        PlanUploadTool.updatePlanState(PlanDetail.changeF_crmid_planid(tempDetail.getF_crmid_planid(), String.valueOf(crmId), 2), model.getF_plan_id1(), 2, false, MainActivity.mainActivity);

                        // 首页面数据更改
                        if (GarreNiaApp.currentPage != null && GarreNiaApp.currentPage instanceof PlanInfoActivity) {
                            // PlanInfoActivity is refreshed only when it is the current page and
                            // still alive.
                            if (PlanInfoActivity.instance != null) {
                                PlanInfoActivity.instance.setPlanState(2);
                            }
                        }
                    }
                }

            }

        } else {
            // Without f_is_vplan the entry is marked executed before the send, and the stored
            // receiver is used as it is.
            tempDetail.setF_isexe(1);
            contactLogModel.setTel(tempDetail.getF_receiver());
            if (PlanInfoActivity.instance != null) {
                PlanInfoActivity.instance.smsSendState = true;
                PlanInfoActivity.instance.number = tempDetail.getF_receiver();
                PlanInfoActivity.instance.smsBody = tempDetail.getF_plan_detail();
                GarreNiaSmsOperate.PlanSMSSend(PlanInfoActivity.instance, tempDetail);
            } else {
                smsSendState = true;
                number = tempDetail.getF_receiver();
                smsBody = tempDetail.getF_plan_detail();
                GarreNiaSmsOperate.PlanSMSSend(PlanGroupSMSActivity.this, tempDetail);
            }
        }


    }


    /**
     * 新群发
     */
    public void newGroupSend() {
        StringBuilder numberStrBuf = new StringBuilder();
        // plidState starts as the plan's full id string and collects the per-recipient state
        // changes. It is written back to the model only when at least one number remains.
        String plidState = model.getF_crmid_planid();
        for (int i = 0; i < planList.size(); i++) { // planList
            PlanDetail detali2 = planList.get(i);
            // Entries already in state 1 or 2 are left out of the group.
            if (detali2.getF_isexe() != 1 && detali2.getF_isexe() != 2) {
                String number = detali2.getF_receiver();
                final String[] scriptBase64 = detali2.getF_crmid_planid().split("[|]");
                // Only entries whose id parses take their receiver from the id; the rest keep
                // getF_receiver.
                if (scriptBase64.length > 2 && Regular.exeRegular(Regular.regInt, scriptBase64[0])) {
                    final int crmId = Integer.parseInt(scriptBase64[0]);
                    String receiver = scriptBase64[2].substring(0, scriptBase64[2].indexOf("#"));
                    detali2.setF_receiver(receiver);
                    number = receiver;
                    if (PlanDetail.isSmsExeResult(detali2)) {
                        // A passing check marks this crm id with state 1 in the plan-level string.
                        plidState = PlanDetail.changeF_crmid_planid(plidState, String.valueOf(crmId), 1);
                    } else {
                        // A failing check marks the crm id with 2, saves the entry with state 2,
                        // and blanks the number so the entry is left out of the group.
                        plidState = PlanDetail.changeF_crmid_planid(plidState, String.valueOf(crmId), 2);
                        detali2.setF_isexe(2);
                        PlanDetailsInfoDBHelper.insertUpdate(getApplicationContext(), detali2);
                        number = "";
                    }

                }
                // Numbers are joined with ';' and no separator follows the entry at the last
                // index, so pending numbers A, B and C give A;B;C. The last number is also kept in
                // the number field.
                if (number != null && !number.equals("")) {
                    this.number = number;
                    if (i == planList.size() - 1) {
                        numberStrBuf.append(number);
                    } else {
                        numberStrBuf.append(number).append(";");
                    }
                }
            }
        }
        String numbers = numberStrBuf.toString();
        // With no usable number, the plan is uploaded with state 2 and the screen closes with a
        // failure message through groupSendSucced.
        if (numbers.equals("")) {
            PlanUploadTool.updatePlanState(plidState, model.getF_plan_id1(), 2, false, MainActivity.mainActivity);
            groupSendSucced("客户信息变更，群发失败");
        } else {
            // Stores the updated states on the model before its id string is copied into the log
            // record's guid.
            model.setF_crmid_planid(plidState);
            group = true;
            strMobiles = numbers;
            contactLogModel = new ContactLogModel();
            contactLogModel.setChatState(3);
            contactLogModel.setMsgType(3);
            contactLogModel.setTime(TimeDateFunction.getCurrTime());
            // A group log record uses uid 0 and message type 3, with the joined numbers as both
            // its name and its phone.
            contactLogModel.setUid(0);
            contactLogModel.setUname(strMobiles);
            contactLogModel.setTel(strMobiles);
            contactLogModel.setGuid(model.getF_crmid_planid());
            contactLogModel.setFid(model.getF_plan_id1());
            // Setting smsSendState makes onResume run the send callbacks when the SMS screen
            // returns.
            smsSendState = true;
            smsBody = model.getF_plan_detail();
            contactLogModel.setContent(smsBody);
            SendSmsActivity.sendSms(PlanGroupSMSActivity.this, numbers, smsBody,
                    0, true);
        }
    }

    /**
     * 旧群发
     */
    public void oldGroupSend() {
        StringBuilder numberStrBuf = new StringBuilder();
        StringBuilder nameStrBuf = new StringBuilder();
        // Turns false as soon as any pending entry has no number, and that blocks the whole group
        // send.
        boolean isNumberNotNull = true;
        for (int i = 0; i < planList.size(); i++) { // planList
            PlanDetail detali2 = planList.get(i);
            // Only state 1 entries are skipped here; unlike newGroupSend, state 2 entries are
            // still included.
            if (detali2.getF_isexe() == 1) {
                continue;
            }
            String number = detali2.getF_receiver();
            String name = detali2.getF_name();
            if (!name.equals("")) {
                if (i == planList.size() - 1) {
                    nameStrBuf.append(name);
                } else {
                    nameStrBuf.append(name).append(",");
                }
            }
            // With no stored receiver, the number comes from the contact looked up by the crm id
            // at index 0 of the '|' split, which needs at least two parts here.
            if (number == null || number.equals("")) {
                String[] scriptBase64 = detali2.getF_crmid_planid().split(
                        "[|]");
                if (scriptBase64.length > 1 && Regular.exeRegular(Regular.regInt, scriptBase64[0])) {
                    GarreNiaUserNode userNode = ViewContactData.getGarreniaUserNode(Integer.parseInt(scriptBase64[0]));
                    if (userNode != null) {
                        number = userNode.getMobile();
                    }
                }
            }
            if (number != null && !number.equals("")) {
                this.number = number;
                if (i == planList.size() - 1) {
                    numberStrBuf.append(number);
                } else {
                    numberStrBuf.append(number).append(";");
                }
            } else {
                isNumberNotNull = false;
            }
        }
        String numbers = numberStrBuf.toString();
        // A missing number opens DialogGroupSmsGetNumber instead of sending; its button reloads
        // every entry through getData.
        if (!isNumberNotNull) {
            final DialogGroupSmsGetNumber dialog = new DialogGroupSmsGetNumber(this);
            dialog.btnGetNumber.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    getData(model);
                }
            });
        } else {
            // Same log record and pending-send setup as in newGroupSend, using the plan's
            // unchanged id string.
            group = true;
            strMobiles = numbers;
            contactLogModel = new ContactLogModel();
            contactLogModel.setChatState(3);
            contactLogModel.setMsgType(3);
            contactLogModel.setTime(TimeDateFunction.getCurrTime());
            contactLogModel.setUid(0);
            contactLogModel.setUname(strMobiles);
            contactLogModel.setTel(strMobiles);
            contactLogModel.setGuid(model.getF_crmid_planid());
            contactLogModel.setFid(model.getF_plan_id1());
            smsSendState = true;
            smsBody = model.getF_plan_detail();
            contactLogModel.setContent(smsBody);
            SendSmsActivity.sendSms(PlanGroupSMSActivity.this, numbers, smsBody, 0, true);
        }
    }

    /**
     * 加载数据线程
     */
    public void thrLoadData(String[] ids) {
        StringBuilder strPids = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            String crmid = ids[i];
            // Reads two states for each entry: the one carried in the id string and the one stored
            // in the database.
            int exeResult = PlanDetail.getExecState(crmid);
            int isExe = PlanDetailsInfoDBHelper.getState(this, crmid);
            // Database state 5 drops the entry from the list entirely.
            if (isExe == 5) {
                continue;
            }
            // A state of 1 or 2 in the id string overrides the database value; any other value
            // keeps the database state.
            if (exeResult == 1 || exeResult == 2) {
                isExe = exeResult;
            }
            PlanDetail dtl = new PlanDetail();
            dtl.setF_plan_type(model.getF_plan_type());
            dtl.setF_crmid_planid(crmid);
            dtl.setF_plan_detail(model.getF_plan_detail());
            dtl.setF_plan_time(model.getF_plan_time());
            dtl.setF_plan_id(model.getF_plan_id1());
            dtl.setF_isexe(isExe);
            int crmId = PlanDetail.getCrmID(dtl.getF_crmid_planid());
            // crm id 0 marks a manually entered number, which serves as both the name and the
            // receiver.
            if (crmId == 0) {
                String phone = PlanDetail.getEnterMobile(dtl
                        .getF_crmid_planid());
                dtl.setF_name(phone);
                dtl.setF_receiver(phone);
            } else {
                // With the new EC setting and a non-empty plan list, setNewEcPlanInfo fills the
                // entry; a true return means the entry has its own message body.
                if (ConstPermissSPKey.isNewEc() && model.getF_plan_list() != null
                        && !model.getF_plan_list().equals("")) {
                    if (setNewEcPlanInfo(dtl, crmId)) {
                        perRecipientBody = true;
                    }
                    // Any entry with its own body hides the group button, because a group send
                    // uses one shared body. The change is posted to the handler so it runs on the
                    // main thread.
                    if (perRecipientBody
                            && txtgroup_sms.getVisibility() == View.VISIBLE) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                txtgroup_sms.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    GarreNiaUserNode userNode = ViewContactData.getGarreniaUserNode(crmId);
                    // A missing contact, or one without a mobile, leaves the entry without a name
                    // or receiver; oldGroupSend tries the contact lookup again for such entries.
                    if (userNode != null && !userNode.getMobile().equals("")) {
                        dtl.setF_name(userNode.getUname());
                        dtl.setF_receiver(userNode.getMobile());
                        // When the plan's f_call flag is 1 and the contact has an f_call value,
                        // the body becomes that value, then ':' and the plan text, for example
                        // X:hello.
                        if (model.getF_call() == 1
                                && !userNode.getF_call().equals("")) {
                            StringBuilder strDetial = new StringBuilder();
                            strDetial.append(userNode.getF_call()).append(":")
                                    .append(dtl.getF_plan_detail());
                            perRecipientBody = true;
                            if (txtgroup_sms.getVisibility() == View.VISIBLE) {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        txtgroup_sms.setVisibility(View.GONE);
                                    }
                                });
                            }
                            dtl.setF_plan_detail(strDetial.toString());
                        }
                    }
                }
            }

            // Pending entries go to the front, and executed ones go to the end and are counted in
            // succedCount. Ids a (pending), b (done) and c (pending) end up ordered c, a, b with
            // succedCount 1.
            if (dtl.getF_isexe() != 1) {
                planList.add(0, dtl);
            } else {
                planList.add(dtl);
                succedCount += 1;
            }

        }
        pids = strPids.toString();
        // List, dialog and button changes are posted to the handler so they run on the main
        // thread.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (loadProgressDialog != null) {
                    loadProgressDialog.dismiss();
                    loadProgressDialog = null;
                }
                if (planList != null && planList.size() > 0) {
                    // 未执行的计划不足两条时不能群发
                    if (getUnExeCount(planList) <= 1) {
                        txtgroup_sms.setVisibility(View.INVISIBLE);
                    }
                    groupSMSAdapter.renewList(planList);
                } else {

                    // With no entries, noSource becomes the empty view and replaces the loading
                    // view.
                    if (listView != null) {
                        listView.setEmptyView(noSource);
                    }
                    groupSMSAdapter.renewList(planList);

                    if (load != null) {
                        load.setVisibility(View.GONE);
                        noSource.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 加载数据线程
     *
     * @param ids
     */
    public void thrLoadSuccedData(String[] ids) {
        for (int i = 0; i < ids.length; i++) {
            String crmid = ids[i];
            // Only the database state is read here: 5 drops the entry, 2 stays failed, and every
            // other value is shown as executed (1).
            int isExe = PlanDetailsInfoDBHelper.getState(this, crmid);
            if (isExe == 5) {
                continue;
            }
            if (isExe != 2) {
                isExe = 1;
            }
            PlanDetail dtl = new PlanDetail();
            dtl.setF_plan_type(model.getF_plan_type());
            dtl.setF_crmid_planid(crmid);
            dtl.setF_plan_detail(model.getF_plan_detail());
            dtl.setF_plan_time(model.getF_plan_time());
            dtl.setF_isexe(isExe);
            int crmId = PlanDetail.getCrmID(dtl.getF_crmid_planid());
            // As in thrLoadData, crm id 0 uses the number from the id string as both the name and
            // the receiver.
            if (crmId == 0) {
                String phone = PlanDetail.getEnterMobile(dtl
                        .getF_crmid_planid());
                dtl.setF_name(phone);
                dtl.setF_receiver(phone);
                planList.add(dtl);
            } else {
                if (ConstPermissSPKey.isNewEc() && model.getF_plan_list() != null
                        && !model.getF_plan_list().equals("")) {
                    setNewEcPlanInfo(dtl, crmId);
                    planList.add(dtl);
                } else {
                    GarreNiaUserNode userNode = ViewContactData.getGarreniaUserNode(crmId);
                    // Unlike thrLoadData, contacts that are missing or have no mobile are left out
                    // of this list.
                    if (userNode == null || userNode.getMobile().equals("")) {
                        continue;
                    }

                    dtl.setF_name(userNode.getUname());
                    dtl.setF_receiver(userNode.getMobile());
                    planList.add(dtl);
                }
            }

        }
        // Renews the adapter and closes the loading dialog on the main thread.
        handler.post(new Runnable() {

            @Override
            public void run() {
                groupSMSAdapter.renewList(planList);
                if (loadProgressDialog != null) {
                    loadProgressDialog.dismiss();
                    loadProgressDialog = null;
                }
            }
        });
    }

    public void singleSendFail() {
        Toast.makeText(PlanGroupSMSActivity.this, "客户信息发生变更，短信发送失败",
                Toast.LENGTH_SHORT).show();
    }

    public void singleSendSucced() {
        Toast.makeText(PlanGroupSMSActivity.this, "短信发送成功", Toast.LENGTH_SHORT)
                .show();
    }

    public void groupSendSucced(String string) {
        Toast.makeText(PlanGroupSMSActivity.this, string, Toast.LENGTH_SHORT)
                .show();
        // Used for both outcomes, including the no-number failure in newGroupSend; it sets
        // isDeleteOrExe before closing the screen with the exit animation.
        isDeleteOrExe = true;
        finish();
        BaseActivity.exitAnim(this);
    }

    public boolean removeItem(String plid) {
        // Takes the part of plid before its first '#', for example 12|a|555 from 12|a|555#0. A
        // match copies tempDetail's state and id onto that entry, moves it to the end, and counts
        // it as executed.
        String crmid = plid.substring(0, plid.indexOf("#"));
        if (crmid == null) {
            return false;
        }
        // Scanning from the end and returning on the first match changes at most one entry per
        // call. The result is true only when succedCount equals the list size.
        for (int i = planList.size() - 1; i >= 0; i--) {
            PlanDetail planDetail = planList.get(i);
            int isExe = PlanDetailsInfoDBHelper.getState(this, planDetail.getF_crmid_planid());
            if (planDetail.getF_crmid_planid().contains(crmid) && isExe != 1 && isExe != 2) {
                planDetail.setF_isexe(tempDetail.getF_isexe());
                planDetail.setF_crmid_planid(tempDetail.getF_crmid_planid());
                planList.remove(i);
                planList.add(planDetail);
                groupSMSAdapter.renewList(planList);
                succedCount += 1;
                // 是否关闭
                if (succedCount == planList.size()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void initFinish() {
        // The execSucced intent extra picks the read-only list of executed entries over the
        // pending list.
        execSucced = getIntent().getBooleanExtra("execSucced", false);
        if (!execSucced) {
            init();
        } else {
            initSucced();

        }
    }

    /**
     * 执行任务缓存
     */
    WorkQueue wq = new WorkQueue();
    /**
     * Set before an SMS screen opens and consumed by onResume, which then clears it together with
     * smsBody and number.
     */
    private boolean smsSendState = false;
    String smsBody = "";
    String number = "";
    /**
     * 执行成功数据显示
     */
    boolean execSucced = false;
    private int succedCount = 0;
    /**
     * Written by the loading code and read in onResume; volatile makes each write visible across
     * threads.
     */
    private volatile boolean perRecipientBody = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when a send started from this screen; the already-sent resend in exeItem
        // leaves the flag false.
        if (smsSendState) {
            // When sendSMS is set, the cached entry is first marked executed and then
            // smsAutoBackCall runs; otherwise smsBackCall runs.
            if (sendSMS) {
                changeCacheState();
                sendSMS = false;
                smsAutoBackCall(number, smsBody);

            } else {
                smsBackCall(number, smsBody);
            }
            // Clears the pending values so the callbacks run once per send.
            smsSendState = false;
            smsBody = "";
            number = "";
            // Button rule: hidden for plan type 5 or for per-recipient bodies, visible with more
            // than one pending entry by getUnExeCount, and invisible otherwise.
            if (model.getF_plan_type() == 5 || perRecipientBody) {
                txtgroup_sms.setVisibility(View.GONE);
            } else if (getUnExeCount(planList) > 1) {
                txtgroup_sms.setVisibility(View.VISIBLE);
            } else {
                txtgroup_sms.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 手动发短信进行状态修改
     */
    public void changeCacheState() {
        // Sets the cached entry's state to 1, both in its field and for its crm id inside its id
        // string; ids that do not parse are left untouched.
        if (tempDetail != null) {
            final String[] scriptBase64 = tempDetail.getF_crmid_planid().split("[|]");
            if (scriptBase64.length > 1 && Regular.exeRegular(Regular.regInt, scriptBase64[0])) {
                int crmId = Integer.parseInt(scriptBase64[0]);
                int isExe = 1;
                tempDetail.setF_isexe(isExe);
                tempDetail.setF_crmid_planid(PlanDetail.changeF_crmid_planid(tempDetail.getF_crmid_planid(), String.valueOf(crmId), isExe));
            }
        }
    }

    /**
     * 删除计划后的处理
     */
    public void deletePlan(int result, int index, PlanDetail detail) {
        // Result 1 is success; any other value only shows a failure message.
        if (result == 1) {
            Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
            // Deleting the last entry removes the whole plan: the local rows for the plan id, the
            // server copy through HttpToolPlan, and the model from the list. Then this screen
            // closes.
            if (planList.size() == 1) {
                // 最后一条被删除，整个计划一起删除
                PlanDetail.deleteByFid(this, detail.getF_plan_id1());
                HttpToolPlan.exeDeletePlanG(detail.getF_plan_id1());
                removeModelFromList(model.getF_plan_id1());
                finish();
            } else {
                // index is the planList position passed on from the long press, after the
                // one-position offset.
                planList.remove(index);
                groupSMSAdapter.notifyDataSetChanged();
                if (getUnExeCount(planList) > 1) {
                    txtgroup_sms.setVisibility(View.VISIBLE);
                } else {
                    txtgroup_sms.setVisibility(View.INVISIBLE);
                    // When getUnExeCount is 0 or equals the list size, the sell-plan view reloads
                    // with L_getChangeDate cleared.
                    if (LayViewSellPlan.instance != null
                            && (getUnExeCount(planList) == 0 || getUnExeCount(planList) == planList.size())) {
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
     * 验证手机
     */
    private void verifyMobile(final String[] ids) {
        // Each call queues a new VerifyMobile task on the shared work queue.
        wq.execute(new VerifyMobile(ids));

    }

    /**
     * 后台加载计划数据
     */
    class VerifyMobile extends ThreadLoader {

        public String[] ids = null;

        public VerifyMobile(String[] ids) {
            this.ids = ids;
        }

        @Override
        public void exe() {
            // Runs the full pending-entry load on the id array this task was given.
            thrLoadData(ids);

        }

    }

    /**
     * 显示已执行的数据
     */
    public void initSucced() {
        // Executed plans never offer a group send.
        txtgroup_sms.setVisibility(View.INVISIBLE);
        listView = (MyListView) findViewById(R.id.phone_model_list);

        // 加载ListView中分组的adapter
        groupSMSAdapter = new PlanGroupSMSAdapter(planList, this, model.getF_plan_type());
        getSuccedData(model);
        listView.setDivider(getResources().getDrawable(R.drawable.group_list_divider));
        listView.setDividerHeight(1);
        listView.setAdapter(groupSMSAdapter);
        // Rows do nothing when clicked in this mode.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });

    }

    /**
     * 执行成功的数据
     */
    private void getSuccedData(PlanDetail model) {
        final String[] scriptBase64 = model.getF_crmid_planid().split(",");
        if (scriptBase64.length > 0) {
            loadProgressDialog = ToolClass.getDialog(PlanGroupSMSActivity.this, "加载中...");
            loadProgressDialog.show();
        }
        // Started directly as its own loader rather than queued on wq like the pending load.
        new ThrLoadSuccedData(scriptBase64).start();

    }

    /**
     * 执行成功后发送短信
     */
    final void succedExe(PlanDetail detail) {
        // For f_is_vplan plans the receiver is taken from the third '|' part before '#', and the
        // method returns without sending when the id does not parse. Other plans send with the
        // stored receiver.
        String[] parts = detail.getF_crmid_planid().split("[|]");
        if (MainActivity.mainActivity.f_is_vplan == 1) {
            if (parts.length <= 2 || !Regular.exeRegular(Regular.regInt, parts[0])) {
                return;
            }
            detail.setF_receiver(parts[2].substring(0, parts[2].indexOf("#")));
        }
        GarreNiaSmsOperate.PlanSMSSend(this, detail);
    }

    /**
     * 执行成功的数据
     */
    class ThrLoadSuccedData extends ThreadLoader {
        String[] scriptBase64;

        ThrLoadSuccedData(String[] onepids) {
            scriptBase64 = onepids;
        }

        @Override
        public void exe() {
            thrLoadSuccedData(scriptBase64);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                // For request code 200, when a send is pending and no dialog is showing, a loading
                // dialog stays up for about two seconds: a thread sleeps 2000 ms and then sends
                // CLOSEDIALOG to the handler.
                if (smsSendState && (inscrutableProgressDialog == null || !inscrutableProgressDialog.isShowing())) {
                    inscrutableProgressDialog = ToolClass.getDialog(this,
                            "加载中...");
                    inscrutableProgressDialog.show();
                    new Thread() {

                        @Override
                        public void run() {

                            try {
                                sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(CLOSEDIALOG);
                        }
                    }.start();
                }

                break;

            default:
                break;
        }
    }

    /**
     * 长按一行：确认后删除这条计划
     */
    private void disDialog(final int index) {
        // DeleteSinglePlanControl handles the confirmation and reports back the state and
        // position, which deletePlan uses together with the captured entry.
        final PlanDetail planDetail = planList.get(index);
        DeleteSinglePlanControl.deletePlan(PlanGroupSMSActivity.this, planDetail, index,
                new IDeleteSinglePlanControl() {
                    @Override
                    public void OnDeleteResult(int state, int position) {
                        deletePlan(state, position, planDetail);
                    }
                });
    }

    /**
     * 长按事件
     */
    @Override
    public void listViewLongOnClickListener() {
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int position, long id) {
                // Subtracts one, as the click handler does; returning true consumes the long press
                // so no item click follows.
                disDialog(position - 1);
                return true;
            }
        });
    }

}
