/*
 * Trial guide screen whose mode comes from the "type" extra: 1 for client import, 2 for SMS and 3
 * for a QQ message. The mode decides the descriptive text, the title and which buttons are visible
 * and wired. Any other value leaves the layout as inflated with no listeners. Modes 2 and 3 start
 * a background load of up to 50 clients created today. The result is stored in newClient on the
 * main thread and passed as "maps" to CreatePlanActivity. The screen closes itself when the SMS
 * screen returns the matching result code.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstOnActivityResultCode;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.TimeDateFunction;

import java.util.LinkedHashMap;

/**
 * @description 功能引导页面
 */
public class FunctionLeadActivity extends BaseActivity {

    public static final int FUNCTION_LEAD_CREADE_CLIENT = 1;
    public static final int FUNCTION_LEAD_SEND_MSM = 2;
    public static final int FUNCTION_LEAD_SEND_QQ_MSG = 3;
    public static FunctionLeadActivity instance;
    private TextView title;
    private TextView start_now_btn;
    private TextView btn_send_sms;
    private TextView btn_add_plan;
    private TextView btn_send_qq_smg;
    private TextView tv_desc_1, tv_desc_2;
    private LinearLayout type_sms;
    /**
     * Set from the extra in init(); it defaults to 0, which matches no mode.
     */
    private int type;
    /**
     * Null until ThrGetNewClient posts its result, so a tap before then passes a null "maps"
     * extra.
     */
    LinkedHashMap newClient;

    @Override
    public void finish() {
        super.finish();
        // The static instance is cleared after super.finish() here.
        instance = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function_lead);
        instance = this;
        init();
    }

    private void init() {
        title = (TextView) findViewById(R.id.title);
        type = getIntent().getIntExtra("type", 0);

        start_now_btn = (TextView) findViewById(R.id.start_now_btn);
        type_sms = (LinearLayout) findViewById(R.id.type_sms);
        btn_send_sms = (TextView) findViewById(R.id.btn_send_sms);
        btn_add_plan = (TextView) findViewById(R.id.btn_add_plan);
        btn_send_qq_smg = (TextView) findViewById(R.id.btn_send_qq);

        tv_desc_1 = (TextView) findViewById(R.id.tv_desc_1);
        tv_desc_2 = (TextView) findViewById(R.id.tv_desc_2);

        if (type == FUNCTION_LEAD_CREADE_CLIENT) {
            tv_desc_1.setText("也许你的客户不止存储在一个地方");
            tv_desc_2.setText("把他们添加到这里");
            start_now_btn.setVisibility(View.VISIBLE);
            type_sms.setVisibility(View.GONE);
            btn_send_qq_smg.setVisibility(View.GONE);
            title.setText("体验-客户导入");

            start_now_btn.setOnClickListener(new BtnClickListener(this));
        } else if (type == FUNCTION_LEAD_SEND_MSM) {
            tv_desc_1.setText("有计划的问候关怀客户");
            tv_desc_2.setText("与客户紧密连接");
            start_now_btn.setVisibility(View.GONE);
            type_sms.setVisibility(View.VISIBLE);
            btn_send_qq_smg.setVisibility(View.GONE);
            title.setText("体验-发送短信");

            btn_send_sms.setOnClickListener(new BtnClickListener(this));
            btn_add_plan.setOnClickListener(new BtnClickListener(this));

            // The client category differs from the screen mode: SMS mode (2) requests category 3
            // from index 0, with at most 50 entries.
            getNewClient(3, 0, 50);
        } else if (type == FUNCTION_LEAD_SEND_QQ_MSG) {
            tv_desc_1.setText("有计划的问候关怀客户");
            tv_desc_2.setText("与客户紧密连接");
            start_now_btn.setVisibility(View.GONE);
            type_sms.setVisibility(View.GONE);
            btn_send_qq_smg.setVisibility(View.VISIBLE);
            title.setText("体验-发送QQ消息");

            btn_send_qq_smg.setOnClickListener(new BtnClickListener(this));

            // QQ mode (3) requests category 2; both match the "type" extra that the later
            // CreatePlanActivity launch sends.
            getNewClient(2, 0, 50);
        }
    }

    /**
     * Each call starts a new thread; nothing cancels it if the screen closes first.
     */
    public void getNewClient(int type, int beginIndex, int maxCount) {
        (new Thread(new ThrGetNewClient(this, type, beginIndex, maxCount))).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the SMS screen's result code must match before this screen
        // closes with its exit animation.
        if (requestCode == ConstOnActivityResultCode.REQUEST_CODE_SEND_SMS && resultCode == ConstOnActivityResultCode.RESPONE_CODE_SEND_SME) {
            finish();
            exitAnim(FunctionLeadActivity.this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    class BtnClickListener implements View.OnClickListener {

        final FunctionLeadActivity activity;

        BtnClickListener(FunctionLeadActivity activity) {
            super();
            this.activity = activity;
        }

        /**
         * The view id picks the target screen; the enter animation runs after the switch, for
         * every tap.
         */
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.start_now_btn:
                    intent.setClass(activity, AddClientActivity.class);
                    activity.startActivity(intent);
                    break;
                case R.id.btn_send_sms:
                    intent.setClass(activity, SendSmsActivity.class);
                    // The SMS screen is opened with sendState 3 and a flag that marks the guide
                    // flow.
                    intent.putExtra("sendState", 3);
                    intent.putExtra("functionLead", true);
                    // Started for a result, so onActivityResult can close this guide when sending
                    // succeeds.
                    activity.startActivityForResult(intent, ConstOnActivityResultCode.REQUEST_CODE_SEND_SMS);
                    break;
                case R.id.btn_add_plan:
                    intent.setClass(activity, CreatePlanActivity.class);
                    intent.putExtra("maps", activity.newClient);
                    intent.putExtra("create_type", 2);
                    intent.putExtra("type", 3);
                    activity.startActivity(intent);
                    break;
                case R.id.btn_send_qq:
                    intent.putExtra("create_type", 2);
                    intent.setClass(activity, CreatePlanActivity.class);
                    intent.putExtra("maps", activity.newClient);
                    intent.putExtra("type", 2);
                    activity.startActivity(intent);
                    break;
            }
            enterAnim(activity);
        }
    }

    /**
     * Loads the client map off the main thread and hands it back through the app handler.
     */
    class ThrGetNewClient implements Runnable {

        final FunctionLeadActivity activity;
        private int type;// 获取的类型
        private int beginIndex;
        private int maxCount;
        /**
         * Written on the worker thread and read in the posted runnable after the query has
         * returned.
         */
        LinkedHashMap map;

        public ThrGetNewClient(FunctionLeadActivity activity, int type,
                               int beginIndex, int maxCount) {
            super();
            this.activity = activity;
            this.type = type;
            this.beginIndex = beginIndex;
            this.maxCount = maxCount;
        }

        public void run() {
            // Today's date is derived from the current time in milliseconds. The call passes
            // maxCount before beginIndex, the reverse of the constructor's order.
            map = GarreNiaUserNode.getClientByCreateTime(TimeDateFunction.toDate(TimeDateFunction.getDataTimeInMillis()), type,
                    maxCount, beginIndex);
            // Posted so that newClient is assigned on the main thread, where the click handlers
            // read it.
            GarreNiaApp.instance.handler.post(new Runnable() {

                @Override
                public void run() {
                    activity.newClient = map;
                }
            });
        }
    }
}
