/*
 * Screen for composing an SMS to a set of recipients. onCreate fills members from the intent
 * according to sendState and wires the listener classes, which reach back into these
 * package-private fields. The recipient grid shows one chip per member, added singly by
 * addFixGridLayoutView or rebuilt by setMembersAddView. Sending goes through sendSms, which opens
 * the system SMS app directly or after a permission prompt, and onResume finishes with a result
 * once the user comes back. Recipients can also come from the picker through onActivityResult or
 * from a background load of new clients.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstOnActivityResultCode;
import com.garrenia.control.FlowLayout;
import com.garrenia.dialog.SmsPromptDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class SendSmsActivity extends BaseActivity implements IMessage {
    ////////////////////////////////////////fix gridview ///////////////////////////
    ScrollView scrollView;
    FlowLayout fixGridLayout;
    LinearLayout add_tempel_view;

    TextView btnSend;
    ImageView btnAddMore;
    EditText et_sms;
    /**
     * Keyed by String.valueOf(uid), or by the mobile for a fixed-list number with no stored
     * contact, so two entries with the same key overwrite each other. Values are GarreNiaUserNode.
     */
    HashMap members = new HashMap();
    /**
     * 0 presets one contact, 1 prefills text, 2 uses a fixed number list and 3 loads new clients;
     * state 2 also blocks removal in FixGridChildOnClick.
     */
    int sendState = 0;
    GarreNiaUserNode userLiteModel;
    /**
     * Set in onCreate and cleared in finish.
     */
    public static SendSmsActivity instance;
    /**
     * Contact log entry that SendOnClick or addGroupSms fills before sending.
     */
    public ContactLogModel model = new ContactLogModel();
    /**
     * Set by SendOnClick before the SMS app opens; onResume checks it on return, finishes the
     * screen and clears it.
     */
    boolean smsSendState = false;
    String tempNumber = "";
    Timer timer = new Timer();
    /**
     * Read from the launching intent and passed on to the contact picker by AddMoreOnClick.
     */
    boolean isFunctionLead;
    private ImageView icon_sms_tempel;
    /**
     * Template panel view as returned by MsgTempletUtil; TempelButtonListener treats non-null as
     * shown.
     */
    View tempel_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarreNiaApp.currentPage = this;
        setContentView(R.layout.send_sms);
        instance = this;
        isFunctionLead = getIntent().getBooleanExtra("functionLead", false);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        // The listener stays registered, so GridLayoutListener runs again on every layout pass of
        // this view tree.
        vto.addOnGlobalLayoutListener(new GridLayoutListener(this));
        btnSend = (TextView) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new SendOnClick(this));
        fixGridLayout = (FlowLayout) this.findViewById(R.id.fixGridLayout);
        btnAddMore = (ImageView) findViewById(R.id.btnAddMore);
        btnAddMore.setOnClickListener(new AddMoreOnClick(this));
        et_sms = (EditText) findViewById(R.id.et_sms);
        et_sms.setFocusableInTouchMode(true);
        et_sms.setOnClickListener(new EditSmsClickListener(this));
        userLiteModel = (GarreNiaUserNode) getIntent()
                .getSerializableExtra("model");
        sendState = getIntent().getIntExtra("sendState", 0);
        // sendState 0 adds the passed contact keyed by uid, 1 only prefills the text, 2 builds a
        // fixed list from the mobiles extra, and 3 starts a background load of up to 50 type-3
        // clients from index 0.
        if (sendState == 0 && userLiteModel != null) {
            members.put(String.valueOf(userLiteModel.getUid()), userLiteModel);
            addFixGridLayoutView(userLiteModel);
        } else if (sendState == 1) {
            String strContent = getIntent().getStringExtra("content");
            if (strContent != null)
                et_sms.setText(strContent);
        } else if (sendState == 2) {
            btnAddMore.setVisibility(View.INVISIBLE);
            String strMobiles = getIntent().getStringExtra("mobiles");
            if (strMobiles != null) {
                // Spaces are removed and empty entries skipped, so "12 34;;56" gives the
                // recipients 1234 and 56.
                String[] arrMobile = strMobiles.split(";");
                for (String strItem : arrMobile) {
                    String strPhone = strItem.replace(" ", "");
                    if (!strPhone.equals("")) {
                        GarreNiaUserNode model = new GarreNiaUserNode();
                        model.setMobile(strPhone);
                        ContactInfo info = ContactInfo
                                .getContactInfoByMobile(
                                        getApplicationContext(), strPhone);
                        // A number that matches a stored contact takes its uid and name, falling
                        // back to the contact's phone when the name is empty; otherwise the number
                        // serves as both name and key.
                        if (info != null) {
                            model.setUid(info.getUid());
                            if (!info.getUname().equals(""))
                                model.setUname(info.getUname());
                            else
                                model.setUname(info.getMobilePhone());
                        } else {
                            model.setUname(strPhone);
                        }
                        members.put(info != null ? String.valueOf(model.getUid()) : strPhone, model);
                        addFixGridLayoutView(model);
                    }
                }
            }
        } else if (sendState == 3) {
            // 获取新的客户列表
            getNewClient(3, 0, 50);
        }

        et_sms.requestFocus();
        icon_sms_tempel = (ImageView) findViewById(R.id.icon_sms_tempel);
        icon_sms_tempel.setOnClickListener(new TempelButtonListener(this));
        add_tempel_view = (LinearLayout) findViewById(R.id.add_tempel_view);
    }

    /**
     * Opens the system SMS composer with an smsto: URI and the text in sms_body. Example:
     * "111;222" becomes smsto:111,222 when ToolClass.isGroupSmsSymbol() is true and stays
     * unchanged otherwise. context must be an Activity, because the result comes back under
     * request code 200.
     */
    public static void enterSmsActivity(Context context, String strMobiles, String sessionID) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        StringBuilder builder = new StringBuilder();
        builder.append("smsto:");
        if(ToolClass.isGroupSmsSymbol()) {
            String strNewMobiles = strMobiles.replaceAll(";", ",");//群发时短信以";"作间隔
            builder.append(strNewMobiles);
        }
        else
            builder.append(strMobiles);
        intent.setData(Uri.parse(builder.toString()));
        intent.putExtra("sms_body", sessionID);
        ((Activity)context).startActivityForResult(intent, 200);
    }

    /**
     * Reads the stored prompt flag first. With SMS permission it resets the flag to 0 and opens
     * the composer. Without permission it sets sendSMS so onResume calls smsAutoBackCall. It then
     * opens the composer at once if the flag is 1, meaning don't ask again, or else wires
     * SmsPromptConfirmListener to the prompt dialog's OK button. context must be a BaseActivity.
     */
    public static void sendSms(Context context, String strMobiles, String sessionID, int sendState, boolean create) {
        BaseActivity baseActivity = (BaseActivity) context;
        int value = GarreNiaSharedPreferences.getSharedPreferencesValueToInt("sp_sms_permission", context, 0);
        if(baseActivity.smsPermission()){
            GarreNiaSharedPreferences.setSharedPreferencesValueToInt("sp_sms_permission", 0, context);
            enterSmsActivity(context, strMobiles, sessionID);
        } else {
            ((BaseActivity) context).sendSMS = true;
            if (value == 1) {
                enterSmsActivity(context, strMobiles, sessionID);
            } else{
                // 短信发送提示弹框
                // 0：没有启用；1：表示启用了
                if(context != null&& !baseActivity.isFinishing()){
                    // 您未启用安全软件中"发送短信"的权限,请前往[设置]中进行开启,否则短信将无法正常发送！
                    SmsPromptDialog smsPromptDialog = new SmsPromptDialog(baseActivity);
                    // Without an OK button nothing is wired, so this call opens no composer.
                    if (smsPromptDialog.btnOk != null) {
                        smsPromptDialog.btnOk.setOnClickListener(
                            new SmsPromptConfirmListener(smsPromptDialog, context,  strMobiles, sessionID)
                        );
                    }
                }
            }
        }
    }

    /**
     * Each chip carries its member as the tag, which FixGridChildOnClick reads to find the key to
     * remove.
     */
    private void addFixGridLayoutView(GarreNiaUserNode model) {
        LayoutInflater inflater = getLayoutInflater();
        View childView = inflater.inflate(R.layout.fixgrid_item, null);
        TextView tvName = (TextView) childView.findViewById(R.id.tvName);
        childView.setTag(model);
        childView.setOnClickListener(new FixGridChildOnClick(this));
        tvName.setText(model.getUname());
        fixGridLayout.addView(childView);
    }

    @Override
    public void finish() {
        // Clears the static reference and hides the keyboard before the activity goes away.
        instance = null;
        ToolClass.hideInputMethod(this, et_sms);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer's background thread so it does not outlive the activity.
        timer.cancel();
        super.onDestroy();
    }

    public void sendSucced() {
        Toast.makeText(this, "短信发送成功", Toast.LENGTH_SHORT).show();
        finish();
        exitAnim(SendSmsActivity.this);
    }

    /**
     * Turns contactLog into a group entry with chat state 3, message type 3, uid 0, and a uname
     * made of every non-empty mobile followed by ";", for example "111;222;". Spaces are stripped
     * from each member's mobile in place, so the map passed in changes too.
     */
    public static void addGroupSms(Context context,
                                          HashMap mapMembers, String sessionID, int sendState, boolean create,
                                          ContactLogModel contactLog) {
        StringBuilder builder = new StringBuilder();
        contactLog.setChatState(3);
        contactLog.setContent(sessionID);
        contactLog.setMsgType(3);
        contactLog.setTime(TimeDateFunction.getCurrTime());
        contactLog.setUid(0);
        contactLog.setUname("");
        Set set = mapMembers.entrySet();
        for (Object o : set) {
            Map.Entry mapEntry = (Map.Entry) o;
            GarreNiaUserNode item = (GarreNiaUserNode) mapEntry.getValue();
            item.setMobile(item.getMobile().replace(" ", ""));
            if (!item.getMobile().equals(""))
                builder.append(item.getMobile()).append(";");
        }
        contactLog.setUname(builder.toString());
    }

    /**
     * Rebuilds the grid in HashMap iteration order, so chip order can differ from the order in
     * which members were added.
     */
    public void setMembersAddView() {
        fixGridLayout.removeAllViews();
        Iterator iterator = members.entrySet().iterator();
        // Above 16 members the scroll area gets a fixed height of 150 pixels; the cast requires
        // its parent to be a RelativeLayout.
        if (members.size() > 16) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView
                    .getLayoutParams();
            layoutParams.height = 150;
            scrollView.setLayoutParams(layoutParams);
        }
        while (iterator.hasNext()) {
            HashMap.Entry entry = (HashMap.Entry) iterator.next();
            GarreNiaUserNode userLiteModel = (GarreNiaUserNode) entry.getValue();
            addFixGridLayoutView(userLiteModel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only after SendOnClick has started a send; returning from the SMS app then reports
        // the send and closes the screen.
        if (smsSendState) {
            // sendSMS set by sendSms means its no-permission branch was taken.
            if(sendSMS) {
                sendSMS = false;
                smsAutoBackCall(tempNumber, this.et_sms.getText().toString());
            } else
                smsBackCall(tempNumber, this.et_sms.getText().toString());
            // Reset before finishing so a later resume cannot report the same send again.
            tempNumber = "";
            smsSendState = false;
            setResult(ConstOnActivityResultCode.RESPONE_CODE_SEND_SME);
            finish();
            exitAnim(SendSmsActivity.this);
        }
    }

    public void getNewClient(final int ContactCardType, final int beginIndex, final int maxCount) {
        // Each call starts its own thread.
        new Thread(new GetNewClientThread(this, ContactCardType, beginIndex, maxCount)).start();
    }

    @Override
    public void sendMessage(Object obj, int sendWhat) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == 5 && requestCode == 5) {
            // Replaces the recipients with the picker's map, keyed by uid and skipping uid 0, so a
            // fixed-list number with no stored contact is dropped.
            HashMap maps = (HashMap) intent.getSerializableExtra("maps");
            members.clear();
            Set set = maps.entrySet();
            for (Object o : set) {
                Map.Entry entry = (Map.Entry) o;
                GarreNiaUserNode userLiteModel = (GarreNiaUserNode) entry.getValue();
                if (!members.containsKey(String.valueOf(userLiteModel.getUid())) && userLiteModel.getUid() != 0) {
                    members.put(String.valueOf(userLiteModel.getUid()), userLiteModel);
                }
            }
            setMembersAddView();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
