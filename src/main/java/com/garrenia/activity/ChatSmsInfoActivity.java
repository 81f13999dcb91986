/*
 * Shows one SMS log entry: its send time, its body and a chip for each recipient, with buttons to
 * forward, reply and open the contact record. onCreate binds the views and reads "flag" and "id".
 * initData then takes the log model from the intent or loads it by id, and setText fills the texts
 * and the recipients. When flag is 3, a worker thread waits 200 ms and then sends message 15 to
 * handler, which builds the chips on the UI thread from the model's guid or uname. For any other
 * flag, one chip is built straight away from the log's own uid, name and tel. ThrVerCrmid, started
 * at the end of onCreate, can later disable the contact-log button. The static instance is set in
 * onCreate and cleared in finish.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.FlowLayout;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.Regular;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

/**
 * 短信记录详情界面
 */
@SuppressLint("HandlerLeak")
public class ChatSmsInfoActivity extends BaseActivity implements IMessage {
    /**
     * 滚动区域
     */
    ScrollView scrollView;

    /**
     * this
     */
    public static ChatSmsInfoActivity instance;

    /**
     * 短信日志模型
     */
    public ContactLogModel logModel;
    /**
     * Holds the recipient chips built by the addFixGridLayoutView overloads.
     */
    FlowLayout fixGridLayout;

    TextView tvSendTime, tvSmsContent, txtTranspond, txtContactlog, txtReply;

    /**
     * Shown only on the flag 3 path and dismissed once message 15 has built the chips.
     */
    CustLoadDialog loadDialog = null;

    /**
     * Read from the intent; the value 3 switches both setText and the reply button to the
     * multi-recipient handling.
     */
    int flag = 0;

    /**
     * Used to load the log only when the intent carries no "model" extra.
     */
    long id = 0;

    /**
     * 执行验证CrmId的线程
     */
    Runnable ThrVerCrmid = new Runnable() {
        // Runs on a plain worker thread, so the database check stays off the UI thread; the view
        // changes are posted back through handler because views may only be changed on the main
        // thread.
        public void run() {
            // logModel is already set here because the thread is started only after initData has
            // run.
            if (logModel != null && !GarreNiaUserNode.isExistsByCrmid(getApplicationContext(), logModel.getUid())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        txtContactlog.setTextColor(getResources().getColor(R.color.txt_hint));
                        txtContactlog.setEnabled(false);
                        txtContactlog.setClickable(false);
                    }
                });
            }
        }

    };

    /**
     * 获取数据后向用户界面传递消息
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 15 is the code that setText sends on the flag 3 path, with the log model as obj.
                case 15:
                    if (msg.obj instanceof ContactLogModel) {
                        ContactLogModel model = (ContactLogModel) msg.obj;
                        String uname = model.getUname();
                        String[] unames = uname.split(";");
                        String guid = model.getGuid();
                        // More than 10 names separated by ";" (e.g. 11) cap the scroll area at 300
                        // pixels so the chips scroll inside it; this cast requires the scroll
                        // view's parent to be a RelativeLayout.
                        if (unames.length > 10) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView
                                    .getLayoutParams();
                            layoutParams.height = 300;
                            scrollView.setLayoutParams(layoutParams);
                        }
                        // A non-empty guid holds comma-separated "crmid|name" entries. An entry
                        // without a bar, such as "7", is skipped, and so is any id rejected by
                        // Regular.regInt.
                        if (!guid.equals("")) {
                            String[] array = guid.split(",");
                            for (String s : array) {
                                String[] strArray = s.split("[|]");
                                if (strArray.length > 1) {
                                    if (Regular.exeRegular(Regular.regInt,
                                            strArray[0])) {
                                        int crmid = Integer
                                                .parseInt(strArray[0]);
                                        GarreNiaUserNode eModel = ContactInfo
                                                .getUserInfoByCrmid(
                                                        getApplicationContext(),
                                                        crmid);
                                        ContactInfo cModel = null;
                                        if (eModel != null) {
                                            cModel = eModel.getContactInfo();
                                        }
                                        // An id with no local contact still gets a blank chip, so
                                        // the chip count follows the number of valid entries.
                                        if (cModel != null) {
                                            addFixGridLayoutView(cModel);
                                        } else {
                                            addFixGridLayoutView("");
                                        }
                                    }
                                }
                            }
                        } else {
                            // With no guid, each ";"-separated name is treated as a mobile number
                            // with spaces removed, and blank ones are skipped. A local match gives
                            // a clickable chip. Otherwise a plain chip shows the number, and
                            // GetUserInfoByMobile later replaces it with the name if the remote
                            // lookup succeeds.
                            for (String string : unames) {
                                String newMobile = string.replace(" ", "");
                                if (!newMobile.equals("")) {
                                    ContactInfo model2 = ContactInfo
                                            .getContactInfoByMobile(
                                                    ChatSmsInfoActivity.this,
                                                    newMobile);
                                    if (model2 != null) {
                                        addFixGridLayoutView(model2);
                                    } else {
                                        TextView txt = addFixGridLayoutView(newMobile);
                                        new GetUserInfoByMobile(
                                                ChatSmsInfoActivity.this,
                                                ChatSmsInfoActivity.this,
                                                newMobile, txt).execute();
                                    }
                                }
                            }
                        }
                        // The check on isShowing keeps dismiss from being called on a dialog that
                        // is not shown.
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * 自动生成填充Layout布局
     */
    private TextView addFixGridLayoutView(String name) {
        View view = this.getLayoutInflater().inflate(R.layout.grid_layout_item,
                null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(name);
        fixGridLayout.addView(view);
        return tvName;
    }

    /**
     * 自动生成填充Layout布局
     */
    final private void addFixGridLayoutView(final ContactInfo model) {
        final View view = this.getLayoutInflater().inflate(
                R.layout.grid_layout_item, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(model.getUname());
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!CommonUtils.isFastDoubleClick()) {
                    if (model != null) {
                        if (model.getUid() > 0) {
                            Intent intent = new Intent();
                            if (String.valueOf(model.getUid()).length() >= 8) {
                                intent.setClass(ChatSmsInfoActivity.this, ClientInfoActivityNew.class);
                            } else {
                                intent.setClass(ChatSmsInfoActivity.this, EnterpriseDetailActivityNew.class);
                            }
                            intent.putExtra("utype", model.getUtype());
                            intent.putExtra("uid", model.getUid());
                            intent.putExtra("uname", model.getUname());
                            intent.putExtra("number", model.getMobilePhone());
                            startActivity(intent);
                            enterAnim(ChatSmsInfoActivity.this);
                        }
                    }
                }
            }
        });
        fixGridLayout.addView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarreNiaApp.currentPage = this;
        instance = this;
        this.setContentView(R.layout.lo_chatsmsinfo);
        scrollView = (ScrollView) findViewById(R.id.mainChart);
        loadDialog = ToolClass.getDialog(this, "加载中...");
        fixGridLayout = (FlowLayout) findViewById(R.id.demo_fixgridlayout);
        tvSendTime = (TextView) findViewById(R.id.chatsmsinfo_time_get);
        tvSmsContent = (TextView) findViewById(R.id.chatsmsinfo_plan_content_get);
        txtTranspond = (TextView) findViewById(R.id.txt_transpond);
        txtTranspond.setOnClickListener(new TxtTranspondOnClick(this));
        txtContactlog = (TextView) findViewById(R.id.txt_contactlog);
        txtReply = (TextView) findViewById(R.id.txt_replay);
        txtReply.setOnClickListener(new TxtReplyOnClick(this));
        Intent gintent = getIntent();
        this.flag = gintent.getIntExtra("flag", 0);
        id = gintent.getLongExtra("id", 0);
        this.initData(id);
        // The contact-log button is enabled only for a loaded log whose uid has at least 8 digits,
        // e.g. 12345678; ThrVerCrmid may still disable it afterwards.
        if (logModel != null && String.valueOf(logModel.getUid()).toString().length() >= 8) {
            txtContactlog.setOnClickListener(new TxtContactlogOnClick(this));
        } else {
            txtContactlog.setTextColor(getResources().getColor(R.color.txt_hint));
            txtContactlog.setEnabled(false);
            txtContactlog.setClickable(false);
        }
        new Thread(ThrVerCrmid).start();
    }

    /**
     * 初始化数据
     */
    public void initData(long id) {
        ContactLogModel nModel = null;
        // An intent "model" takes precedence; the stored log is loaded by id only as a fallback.
        if (getIntent().getSerializableExtra("model") == null) {
            nModel = ContactLogModel.getContactLogModelByID(
                    getApplicationContext(), id);
        } else {
            nModel = (ContactLogModel) getIntent().getSerializableExtra(
                    "model");
        }
        if (nModel != null) {
            this.logModel = nModel;
            // Chat states 1 and 3 relabel the reply button; its click behaviour is unchanged.
            if (logModel.getChatState() == 1 || logModel.getChatState() == 3) {
                txtReply.setText("再发一条");
            }
            this.setText(nModel);
        }
    }

    /**
     * 设置显示文本
     *
     * @param model
     */
    public void setText(final ContactLogModel model) {
        if (model != null) {
            // On the flag 3 path, the dialog is shown and a worker thread sleeps 200 ms before
            // handing the model to handler. An interrupted sleep is only logged, and the message
            // is still sent.
            if (flag == 3) {
                loadDialog.show();
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.sendMessage(handler.obtainMessage(
                                15, model));
                    }

                }.start();
            } else {
                // Builds a single chip from the log itself; utype is 2 for uids with at least 8
                // digits and 1 otherwise.
                ContactInfo cModel = new ContactInfo();
                cModel.setUname(model.getUname());
                cModel.setUid(model.getUid());
                cModel.setMobilePhone(model.getTel());
                if (String.valueOf(model.getUid()).length() >= 8) {
                    cModel.setUtype(2);
                } else {
                    cModel.setUtype(1);
                }
                addFixGridLayoutView(cModel);
            }
            // The time and body are set right away on both paths, while the flag 3 chips arrive
            // after the delay.
            String sendTime = TimeDateFunction
                    .toDateTime(model.getTime());
            tvSendTime.setText(sendTime);
            tvSmsContent.setText(model.getContent());
        }
    }

    /**
     * 跳转联系方式
     */
    class TxtContactlogOnClick implements View.OnClickListener {


        final ChatSmsInfoActivity activity;

        TxtContactlogOnClick(ChatSmsInfoActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            if (!CommonUtils.isFastDoubleClick()) {
                Intent intent = new Intent();
                intent.setClass(activity, RecordActivity.class);
                // logModel is non-null here because this listener is attached only when it was
                // loaded.
                intent.putExtra("crmid", activity.logModel.getUid());
                activity.startActivity(intent);
                enterAnim(activity);
            }
        }
    }

    /**
     * 跳转回复短信
     */
    class TxtReplyOnClick implements View.OnClickListener {


        final ChatSmsInfoActivity activity;

        TxtReplyOnClick(ChatSmsInfoActivity activity) {
            this.activity = activity;
        }

        /**
         * A reply uses sendState 2. With flag 3 the raw uname string is passed as "mobiles";
         * otherwise the log's tel plus ";" is passed, e.g. "12345" becomes "12345;".
         */
        public void onClick(View v) {
            if (!CommonUtils.isFastDoubleClick()) {
                Intent intent = new Intent();
                intent.setClass(activity, SendSmsActivity.class);
                // Without a loaded log, nothing is started.
                if (activity.logModel == null) {
                    return;
                }
                GarreNiaUserNode model = new GarreNiaUserNode();
                model.setMobile(activity.logModel.getTel());
                model.setUname(activity.logModel.getUname());
                model.setUid(activity.logModel.getUid());
                intent.putExtra("model", model);
                intent.putExtra("sendState", 2);
                if (activity.flag == 3) {
                    if (activity.logModel == null) {
                        return;
                    }
                    intent.putExtra("mobiles", activity.logModel.getUname());
                } else {
                    StringBuilder mobileString = new StringBuilder();
                    mobileString.append(activity.logModel.getTel())
                            .append(";");
                    intent.putExtra("mobiles", mobileString.toString());
                }
                // The body is taken from the displayed text, which setText filled from the model.
                intent.putExtra("content", activity.tvSmsContent.getText()
                        .toString());
                activity.startActivity(intent);
                enterAnim(activity);
            }
        }
    }

    /**
     * 短信转发
     */
    class TxtTranspondOnClick implements View.OnClickListener {


        final ChatSmsInfoActivity activity;

        TxtTranspondOnClick(ChatSmsInfoActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            if (!CommonUtils.isFastDoubleClick()) {
                Intent intent = new Intent();
                intent.setClass(activity, SendSmsActivity.class);
                // Forwarding uses sendState 1 and passes no "mobiles", so the recipients are left
                // to SendSmsActivity.
                intent.putExtra("sendState", 1);
                if (activity.logModel == null) {
                    return;
                }
                GarreNiaUserNode model = new GarreNiaUserNode();
                model.setMobile(activity.logModel.getTel());
                model.setUname(activity.logModel.getUname());
                model.setUid(activity.logModel.getUid());
                intent.putExtra("model", model);
                intent.putExtra("content", activity.tvSmsContent.getText()
                        .toString());
                activity.startActivity(intent);
                enterAnim(activity);
            }
        }
    }

    /**
     * Looks up a mobile number remotely through JsonAnaly on a worker thread, then renames the
     * placeholder chip on the UI thread.
     */
    class GetUserInfoByMobile extends AsyncTask<Void, Void, ContactInfo> {


        final ChatSmsInfoActivity activity;
        Context context;
        String mobile;
        TextView textView;

        public GetUserInfoByMobile(ChatSmsInfoActivity activity, Context context, String mobile, TextView txt) {
            super();
            this.activity = activity;
            this.mobile = mobile;
            this.context = context;
            this.textView = txt;
        }

        @Override
        protected ContactInfo doInBackground(Void... params) {
            ContactInfo model = JsonAnaly.getUserInfoByMobile(mobile);
            if (model != null && model.getUid() > 0) {
                // Only results with a positive uid are stored, so later getContactInfoByMobile
                // calls can find this number locally.
                ContactInfo.insertOrUpdate(context, model);
            }
            return model;
        }

        @Override
        protected void onPostExecute(ContactInfo result) {
            // If the lookup fails or has no uid, the chip keeps showing the number.
            if (textView != null && result != null && result.getUid() > 0) {
                textView.setText(result.getUname());
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Clears the static reference that onCreate set, through the class field that instance
        // names.
        this.instance = null;
        super.finish();
    }

    @Override
    public void sendMessage(Object obj, int type) {

    }

}
