/*
 * Shows the details of one call-log entry, chosen by the id passed in the intent, and lets the
 * user open the contact's profile, send an SMS or place a call. onCreate wires the views and
 * starts InitData, which loads the log record and resolves or builds a ContactInfo in the
 * background, then fills the text views and enables the call button. A call either dials directly
 * through ToolClass or, when the stored preference is 2, offers a choice that may start
 * CompanyMakeCall. That task schedules a 30-second timeout, fetches the user's own contact record
 * and sends a company-call request. The reply comes back through sendMessage into the handler,
 * which checks it against timeToken.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogPhoneCallback;
import com.garrenia.iface.IMessage;
import com.garrenia.model.CommucationModel.CommuCompanyCall;
import com.garrenia.model.CompanyCallModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.MakeCallInfo;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.GarreNiaNetwork;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通话详情
 *
 */

@SuppressLint("HandlerLeak")
public class ChatPhoneInfoActivity extends BaseActivity implements IMessage {

    /**
     * Set in onCreate and cleared in finish, so while the screen is alive other code can reach it
     * through this static field.
     */
    public static ChatPhoneInfoActivity instance;
    /**
     * Null until InitData finishes successfully, which is why the click handlers check it before
     * use.
     */
    public ContactLogModel logModel;
    /**
     * Written from InitData's background thread; it may be a stored contact, one built from a
     * phone-number lookup, or a temporary record.
     */
    public ContactInfo contactInfo;
    /**
     * When set to true, onResume redraws the text views from logModel once and then clears the
     * flag.
     */
    public boolean isUpdate = false;
    TextView tvSendName;
    TextView tvPhoneNumber;
    TextView tvPhoneTime;
    TextView makeCall, sendSMS;
    CustLoadDialog custLoadDialog;
    DialogPhoneCallback dialogPhoneCallback;
    /**
     * Built in CompanyMakeCall.onPostExecute; the handler passes it to CompanyCallActivity when
     * the reply reports success.
     */
    CompanyCallModel callModel;
    /**
     * Seconds timestamp of the latest company-call request; each reply carries its own token back,
     * and only a reply with the matching token is acted on.
     */
    int timeToken = 0;
    /**
     * One timer shared by all company-call attempts; task holds the single pending timeout, and
     * each new attempt cancels the old one before scheduling another.
     */
    java.util.Timer timer = new Timer();
    TimerTask task;
    /**
     * Created on the activity's main thread, so the toasts and activity starts below run there
     * even when the message was posted from elsewhere.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Message 71 carries a reply list shaped [result code, time token, text], for example
            // [0, 1700, "..."] for a success or [-1, token, reason] for a failure.
            if (msg.what == 71
                    && msg.obj instanceof ArrayList) {
                @SuppressWarnings("unchecked")
                ArrayList<Object> retlist = (ArrayList<Object>) msg.obj;
                // A reply has arrived, so the pending 30-second timeout must not fire its "failed"
                // toast as well.
                if (task != null)
                    task.cancel();
                if (retlist != null && retlist.size() >= 3) {
                    int result = (Integer) retlist.get(0);
                    int time = (Integer) retlist.get(1);
                    String li = (String) retlist.get(2);
                    // A reply whose token is not the latest is dropped with no toast. For example,
                    // if requests were sent at seconds 1000 and 1005, a reply carrying 1000 is
                    // ignored.
                    if (time == timeToken) {

                        // Success opens the company call screen and returns early, so the callback
                        // dialog is not dismissed on this path.
                        if (result == 0) {
                            if (callModel != null)
                                CompanyCallActivity.startActivity(
                                        ChatPhoneInfoActivity.this, callModel);
                            return;

                        } else
                            // 打拨失败
                            Toast.makeText(getApplicationContext(), li,
                                    Toast.LENGTH_SHORT).show();

                    }
                }

                // Reached after a failure toast, a stale token, or a list with fewer than three
                // entries.
                if (dialogPhoneCallback != null)
                    dialogPhoneCallback.dismiss();

            } else if (msg.what == 53) {

                // Message 53 is posted by the TimerTask from getTask when no reply arrived within
                // 30 seconds.
                Toast.makeText(getApplicationContext(), "拨打失败",
                        Toast.LENGTH_SHORT).show();

            } else if (msg.what == 74
                    && msg.obj instanceof String) {
                // Message 74 carries plain text from the server to show as-is before closing the
                // callback dialog.
                String text = (String) msg.obj;
                Toast.makeText(getApplicationContext(), text,
                        Toast.LENGTH_SHORT).show();

                if (dialogPhoneCallback != null)
                    dialogPhoneCallback.dismiss();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this screen as the app's current page.
        GarreNiaApp.currentPage = this;

        instance = this;

        setContentView(R.layout.contract_chattting_phone_details);

        tvSendName = (TextView) findViewById(R.id.sendname);
        tvSendName.setOnClickListener(new SendNameOnClick(
                ChatPhoneInfoActivity.this));

        tvPhoneNumber = (TextView) findViewById(R.id.phonenumber);

        tvPhoneTime = (TextView) findViewById(R.id.phonetime);

        makeCall = (TextView) findViewById(R.id.txt_makecall);

        sendSMS = (TextView) findViewById(R.id.txt_sendsms);
        sendSMS.setOnClickListener(new SendSMSOnClick(ChatPhoneInfoActivity.this));

        Intent in = this.getIntent();
        // Falls back to 0 when the extra is missing, and InitData then looks up id 0.
        long id = in.getLongExtra("id", 0);

        // The make-call view gets its listener only later, in onPostExecute, once a record and
        // contact have been loaded.
        new InitData(ChatPhoneInfoActivity.this, id).execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws only when another screen has flagged the data as changed, which avoids a redraw
        // on every resume.
        if (isUpdate) {
            isUpdate = false;
            setText(logModel);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timeout is cancelled only when the device is offline; with a network the timer keeps
        // running after the screen stops, so a reply or timeout can still arrive.
        if (!GarreNiaNetwork.isNetworkAvailable(getApplicationContext())) {
            if (task != null)
                task.cancel();
        }
    }

    @Override
    public void finish() {
        instance = null;
        super.finish();
    }

    /**
     * Requires a non-null model; the time is formatted by TimeDateFunction.toDateTime.
     */
    public void setText(ContactLogModel model) {

        tvSendName.setText(model.getUname());
        tvPhoneNumber.setText(model.getTel());
        tvPhoneTime.setText(TimeDateFunction.toDateTime(model.getTime()));
    }

    @Override
    public void sendMessage(Object ret, int CompletedMsg) {
        // Wraps ret in a handler message whose what is the completion code, so handling happens on
        // the handler's thread.
        handler.sendMessage(handler.obtainMessage(CompletedMsg, ret));
    }

    // 发送短信
    class SendSMSOnClick implements View.OnClickListener {
        ChatPhoneInfoActivity activity;

        SendSMSOnClick(ChatPhoneInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Debounces repeated taps so only one SMS screen opens.
            if (!CommonUtils.isFastDoubleClick()) {
                if (activity.contactInfo == null)
                    return;
                GarreNiaUserNode model = activity.contactInfo
                        .getGarreNiaUserNode();
                // Opens the SMS screen only for a user node with a positive uid; otherwise the tap
                // does nothing.
                if (model.getUid() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("model", model);
                    intent.setClass(activity, SendSmsActivity.class);
                    activity.startActivity(intent);
                    activity.enterAnim(activity);
                }
            }

        }

    }

    // 拨打电话
    class MakeCallOnClick implements View.OnClickListener {
        Context context;
        final ChatPhoneInfoActivity activity;

        MakeCallOnClick(ChatPhoneInfoActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (!CommonUtils.isFastDoubleClick()) {
                // Reads the number from the displayed text, which setText filled from
                // logModel.getTel().
                String telePhone = activity.tvPhoneNumber.getText().toString();
                if (!telePhone.equals("") && activity.contactInfo != null) {
                    // Per-user preference with a default of 0; the value 2 offers a choice between
                    // company-paid and direct dialing, and any other value dials directly.
                    int callModel = GarreNiaSharedPreferences
                            .getSharedPreferencesValueToInt(
                                    ConstSharedPrefeKey
                                            .SP_CompanyMakeCall_Key(GarreNiaApp
                                                    .getMyUID()),
                                    activity.getApplicationContext(), 0);
                    if (callModel == 2) {
                        // The item types 0 and 1 are read in MakeCallDialogOnClick: 0 starts a
                        // company-paid call and anything else dials directly.
                        ArrayList<MakeCallInfo> phoneList = new ArrayList<MakeCallInfo>();
                        phoneList.add(new MakeCallInfo(telePhone
                                + "\t\t企业付费拨号", telePhone, 0));
                        phoneList.add(new MakeCallInfo(telePhone + "\t\t直接拨号",
                                telePhone, 1));

                        // Labels are copied in list order, so the index of the dialog item the
                        // user picks equals its position in phoneList.
                        String[] str = new String[phoneList.size()];
                        // 将可用的号码添加到str[]中
                        for (int i = 0; i <= phoneList.size() - 1; i++) {
                            str[i] = phoneList.get(i).getItemName();
                        }
                        // 显示选择电话拨打列表
                        activity.ShowCallDialog(str, phoneList);

                    } else {
                        ToolClass.MakingCall(activity, telePhone,
                                activity.contactInfo.getGarreNiaUserNode());
                    }
                } else {
                    Toast.makeText(context, "电话号码或用户资料不存在!", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        }

    }

    // 用户名点击事件
    class SendNameOnClick implements View.OnClickListener {
        ChatPhoneInfoActivity activity;

        SendNameOnClick(ChatPhoneInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (!CommonUtils.isFastDoubleClick()) {
                Intent intent = new Intent();
                if (activity.logModel == null)
                    return;
                // A uid with eight or more digits opens the personal profile, and a shorter one
                // opens the enterprise profile. For example, 12345678 goes to
                // ClientInfoActivityNew, while 1234, or a temporary contact's uid of 0, goes to
                // EnterpriseDetailActivityNew.
                if (String.valueOf(activity.logModel.getUid()).length() >= 8) {// 个人
                    intent.setClass(activity, ClientInfoActivityNew.class);

                } else {// 企业
                    intent.setClass(activity,
                            EnterpriseDetailActivityNew.class);
                }
                if (activity.logModel != null) {
                    intent.putExtra("uid", activity.logModel.getUid());
                    intent.putExtra("uname", activity.logModel.getUname());
                    intent.putExtra("number", activity.logModel.getTel());
                }
                intent.putExtra("utype", activity.contactInfo.getUtype());
                activity.startActivity(intent);
                activity.enterAnim(activity);
            }

        }

    }

    /**
     * Opens RecordActivity for this contact's records, passing the uid as "crmid".
     */
    class TxtContactlogOnClick implements View.OnClickListener {

        ChatPhoneInfoActivity activity;

        TxtContactlogOnClick(ChatPhoneInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (!CommonUtils.isFastDoubleClick()) {
                Intent intent = new Intent();
                intent.setClass(activity, RecordActivity.class);
                int uid = activity.logModel.getUid();
                // Temporary contacts have their log uid set to 0 by InitData, so the uid copied
                // into contactInfo is used instead.
                if (uid == 0 && activity.contactInfo != null)
                    uid = activity.contactInfo.getUid();
                intent.putExtra("crmid", uid);
                activity.startActivity(intent);
                activity.enterAnim(activity);
            }

        }

    }

    class InitData extends AsyncTask<Void, Void, ContactLogModel> {

        long id = 0;
        ChatPhoneInfoActivity activity;

        public InitData(ChatPhoneInfoActivity activity, long id) {
            this.activity = activity;
            this.id = id;
        }

        @Override
        protected ContactLogModel doInBackground(Void... params) {
            // Runs off the main thread; a null record leaves contactInfo untouched and the screen
            // blank.
            ContactLogModel logModel = ContactLogModel.getContactLogModelByID(
                    activity.getApplicationContext(), id);

            if (logModel != null) {
                // First tries the stored contact with the log's uid, then a lookup by phone
                // number, and finally a temporary contact.
                activity.contactInfo = ContactInfo.getContactInfo(
                        activity.getApplicationContext(), logModel.getUid());
                if (activity.contactInfo == null) {
                    // 通过电话号码查看用户信息
                    GarreNiaUserNode userNode = GarreNiaUserNode
                            .getModelByTel(logModel.getTel());
                    if (userNode != null) {
                        activity.contactInfo = new ContactInfo();
                        activity.contactInfo.setTelePhone(userNode.getTel());
                        activity.contactInfo.setMobilePhone(userNode
                                .getMobile());
                        activity.contactInfo.setUid(logModel.getUid());
                        activity.contactInfo.setUname(logModel.getUname());
                        // A contact found only by phone number is marked with utype 2.
                        activity.contactInfo
                                .setUtype(2);
                    } else// 设置临时联系人信息
                    {
                        activity.contactInfo = new ContactInfo();
                        activity.contactInfo.setUid(logModel.getUid());
                        activity.contactInfo.setUname(logModel.getUname());
                        // An 11-character number is stored as a mobile number and any other length
                        // as a landline.
                        if (logModel.getTel().length() == 11)
                            activity.contactInfo.setMobilePhone(logModel
                                    .getTel());
                        else
                            activity.contactInfo.setTelePhone(logModel
                                    .getTel());
                        // Zeroing the uid marks the record as temporary, which SendNameOnClick and
                        // TxtContactlogOnClick rely on.
                        logModel.setUid(0);
                    }
                }

            }
            return logModel;
        }

        @Override
        protected void onPostExecute(ContactLogModel result) {
            // On a null result nothing is shown and the make-call view stays without a listener.
            if (result != null) {
                logModel = result;
                setText(logModel);
                if (activity.contactInfo != null)
                    makeCall.setOnClickListener(new MakeCallOnClick(
                            ChatPhoneInfoActivity.this, activity));
            }
            super.onPostExecute(result);
        }

    }

    // 显示选择拨打电话界面
    final void ShowCallDialog(String[] str, ArrayList<MakeCallInfo> telist) {
        // The dialog uses the app's alert_dialog style through a themed context wrapper.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.alert_dialog)).setTitle(
                "拨打电话");

        // The index of the item the user taps selects the matching entry in telist.
        builder.setItems(str,
                new MakeCallDialogOnClick(ChatPhoneInfoActivity.this,
                        ChatPhoneInfoActivity.this, telist));
        builder.show();
    }

    // 拨打电话选择的节点
    class MakeCallDialogOnClick implements DialogInterface.OnClickListener {
        Context context;
        ArrayList<MakeCallInfo> telList;
        final ChatPhoneInfoActivity activity;

        public MakeCallDialogOnClick(ChatPhoneInfoActivity activity,
                                     Context ctt, ArrayList<MakeCallInfo> tellist) {
            this.activity = activity;
            this.telList = tellist;
            context = ctt;
        }

        public void onClick(DialogInterface dialog, int which) {
            if (activity.contactInfo != null) {
                // which is the position of the tapped item, and it lines up with the list because
                // the labels were built in the same order.
                MakeCallInfo info = telList.get(which);
                if (info.getType() == 0) {// 企业付费拨号
                    new CompanyMakeCall(activity, info.getNumber()).execute();
                } else
                    ToolClass.MakingCall(context, info.getNumber(),
                            activity.contactInfo.getGarreNiaUserNode());
            } else {
                Toast.makeText(context, "电话号码或用户资料不存在!", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    // 企业付费拨打电话
    class CompanyMakeCall extends AsyncTask<Void, Void, ContactInfo> {

        final ChatPhoneInfoActivity activity;
        String callNumber = "";

        public CompanyMakeCall(ChatPhoneInfoActivity activity,
                               String callNumber) {
            this.activity = activity;
            // The constructor runs on the caller's thread, so the loading dialog and the timeout
            // are set up before execute is called.
            activity.custLoadDialog = ToolClass.getDialog(activity, "");
            activity.custLoadDialog.show();
            this.callNumber = callNumber;

            if (activity.task != null)
                activity.task.cancel();
            activity.task = activity.getTask();
            // After 30 × 1000 = 30000 ms, the task posts message 53 unless a reply or the
            // missing-number path cancels it first.
            activity.timer.schedule(activity.task, 30 * 1000);
        }

        @Override
        protected ContactInfo doInBackground(Void... params) {

            // Fetches the user's own contact record; a successful fetch is cached, and on failure
            // the locally stored record for the user's uid is used.
            ContactInfo ci = JsonAnaly.getContactInfoAnaly();

            if (ci != null) {
                ContactInfo.insertOrUpdate(
                        activity.getApplicationContext(), ci);
            } else
                ci = ContactInfo.getContactInfo(
                        activity.getApplicationContext(),
                        GarreNiaApp.getMyUID());
            return ci;
        }

        @Override
        protected void onPostExecute(ContactInfo result) {
            super.onPostExecute(result);
            if (activity.custLoadDialog != null)
                activity.custLoadDialog.dismiss();
            if (result != null) {
                // The caller's mobile number becomes the calling party, so an empty mobile ends
                // the attempt before any request is sent.
                if (!result.getMobilePhone().equals("")) {
                    activity.callModel = new CompanyCallModel();
                    activity.callModel.setCalledPartName(activity.tvSendName
                            .getText().toString());
                    activity.callModel.setCalledPartNum(callNumber);
                    activity.callModel.setCallingPartNum(result
                            .getMobilePhone());
                    // The new token is stored before the request goes out, so the reply can be
                    // matched against it.
                    activity.timeToken = TimeDateFunction.getCurrTimeInSec();
                    Communication
                            .sendServiceModel(
                                    ConstCommRequest.REQUEST_ENTERPRISES_MAKE_CALL,
                                    new CommuCompanyCall(result
                                            .getMobilePhone(), callNumber,
                                            activity.timeToken, result
                                            .getUid()), activity);
                } else {
                    // No request will be sent, so the timeout is cancelled to avoid a second
                    // "failed" toast.
                    if (activity.task != null)
                        activity.task.cancel();
                    Toast.makeText(activity,
                            "拨打失败，没有设置主叫号码", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Builds a failure list in the same shape as a server reply, using the current
                // timeToken so the handler's token check passes and shows this message.
                ArrayList<Object> list = new ArrayList<Object>();
                list.add(-1);
                list.add(activity.timeToken);
                list.add("没有获取到当前用户信息，请检查网络");
                activity.handler.sendMessage(activity.handler
                        .obtainMessage(71, list));
            }
        }

    }

    /**
     * Returns a fresh TimerTask on each call, because java.util.Timer cannot schedule a task that
     * was already scheduled or cancelled.
     */
    final TimerTask getTask() {
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(53);
            }

        };
        return task;
    }

}
