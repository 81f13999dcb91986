/*
 * Collects a new contact's details, checks them, sends them to the server as a one-item contact
 * list, and on success stores the contact locally and refreshes other open screens. Startup runs
 * handleIntent, then initUI, then setCallBack. The save button runs uploadData, which calls
 * saveClientInfo. A good reply starts ThrInsertDataToDB on a worker thread, which posts a message
 * back to handler on the UI thread to finish up. A duplicate reply leads to requestShare or
 * getClientFromPublic, and from there to getCustomer with CreateCutomerHandler. All of these paths
 * share the dialog field and the static instance.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolGetData;
import com.garrenia.asynchttp.HttpToolRequestShareCutestomer;
import com.garrenia.conste.ConstOnActivityResultCode;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.CircleImageView;
import com.garrenia.control.ControlBase;
import com.garrenia.control.GarreniaEditeText;
import com.garrenia.dialog.ChoiceGroupSuccessDialog;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogDoubleButton;
import com.garrenia.dialog.UploadPortraitImgDialog;
import com.garrenia.iface.IEcUserLiteData.IOnGetString;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaMessageTip;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.UserInfo;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.Regular;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Silences lint for the anonymous Handler subclass assigned to handler and for the raw HashMap
 * passed to the upload adapter.
 */
@SuppressLint({ "HandlerLeak", "UseSparseArrays" })
public class CreateNewClientActivity  extends BaseActivity implements
        IMessage {
    // Read from TAG_GUID and may be null. saveClientInfo copies it onto the contact only when
    // visitorflag is set and the value is non-empty.
    private String guid = "";
    // The TAG_FORM ("type") extra, 0 when absent. It chooses how initUI prefills fields, where
    // saveClientInfo takes the guid, and which result the handler returns. The value 16 is the
    // message-tip path; 9 and 17 prefill the mobile number.
    public int from;
    // Intent extra keys read by handleIntent. TAG_FORM maps to the "type" extra, not to a form
    // name.
    public static final String TAG_MODEL = "wxModel";
    public static final String TAG_USERINFO="info";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VISITOR_FLAG = "visitorFlag";
    public static final String TAG_FORM = "type";
    public static final String TAG_MOBILE = "mobile";
    // Prefill data from the TAG_USERINFO extra, or null when the intent has no extras. After a
    // successful save its uid is set to the new crmid.
    public UserInfo user;
    // Message tip from TAG_MODEL. When from is 16 it fills the form, supplies the guid, and is
    // stored again with the new crmid by ThrInsertDataToDB.
    GarreNiaMessageTip model;
    // The camera result for request code 3 builds the photo path from this value, so it must match
    // the name used when the photo was written.
    public long tempSendImgTimer = 0;
    // Local image path sent as the contact's face. It is set from the prefilled photo in initUI or
    // from the crop result, and sent as "" while null.
    private String portraitpath;
    private RelativeLayout lay_portrait_item;

    private CircleImageView img_portrait;
    private LinearLayout lay_add_portrait;

    private String mobile;

    // Log tag used by handleIntent.
    private static final String TAG = CreateNewClientActivity.class.getName();
    private static final boolean DEBUG = true;
    private GarreniaEditeText etName;
    private View delName;
    private RelativeLayout choiceGroup;
    private TextView tvGroup;
    // 0 means no group chosen. It is replaced by the ChoiceGroupActivity result and becomes both
    // classID and pid of the saved contact.
    public int groupId = 0;
    private String groupName = null;
    private GarreniaEditeText etPhone;
    private View delPhone;
    private GarreniaEditeText etTel;
    private View delTel;
    private GarreniaEditeText etCall;
    private View delCall;
    private GarreniaEditeText etCompany;
    private View delCompany;
    private GarreniaEditeText etEmail;
    private TextView txtSuccess;
    private TextView txtName;
    private GarreniaEditeText et_job;
    private View del_job;
    private View delEmail;
    private GarreniaEditeText etAddress;
    private View delAddress;
    private GarreniaEditeText etQQ;
    private View delQQ;
    // Loading dialog shared by the save, claim and share paths. Most paths dismiss it and set it
    // to null, so getCustomer and uploadData rebuild it when they find it null.
    CustLoadDialog dialog;
    // Shown once the local insert finishes; delayExit closes it and the activity.
    ChoiceGroupSuccessDialog successDialog;
    // The contact being saved. The handler reads it again after the worker thread posts back, to
    // build the tree node and the upload-list key.
    ContactInfo info;
    UploadPortraitImgDialog sendImgDialog;
    public static int c_Type = -1;
    // Set in onCreate and cleared in finish. Dialogs and toasts in the network callbacks use it as
    // their context.
    public static CreateNewClientActivity instance;

    // From TAG_VISITOR_FLAG. When true, the saved contact gets guid, and the result returns
    // clientId instead of success.
    boolean visitorflag = false;

    // Created on the UI thread during field initialisation, so messages from ThrInsertDataToDB are
    // handled on the UI thread where views can be touched.
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Posted by ThrInsertDataToDB after the local insert, with the new crmid boxed in
                // msg.obj.
                case ThrInsertDataToDB.TYPE_CONTACTS_ADD:
                    int cid = (Integer) msg.obj;
                    if (msg.obj != null) {
                        List<GarreNiaUserNode> nodeList = new ArrayList<GarreNiaUserNode>();
                        // Puts the node into the in-memory contacts tree so the contacts view
                        // shows the new contact without a reload.
                        nodeList.add(info.getGarreNiaUserNode());

                        ControlBase.getViewContacts().contactData
                                .childInsert(nodeList);

                        // Closes the loading dialog before the success dialog appears, then sets
                        // the field to null so later paths create a fresh one.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        showSuccessDialog();
                        if (UploadPhoneContactsActivity.instance != null) {
                            UploadPhoneContactsActivity.instance.contactChoiceView
                                    .init();
                        }
                        // The upload adapter keys its map by phone plus name, preferring the
                        // mobile number. With mobile "123" and name "A" the removed key is "123A";
                        // with no mobile but tele "456" it is "456A".
                        if (UploadPhoneContactsActivity.instance != null &&
                                UploadPhoneContactsActivity.instance.uploadAdater != null && info != null) {
                            if (info.getMobilePhone() != null && info.getMobilePhone().length() > 0) {
                                UploadPhoneContactsActivity.instance.uploadAdater.maps.remove(info.getMobilePhone() + info.getUname());
                            } else if (info.getTelePhone() != null && info.getTelePhone().length() > 0) {
                                UploadPhoneContactsActivity.instance.uploadAdater.maps.remove(info.getTelePhone() + info.getUname());
                            }
                            // Refreshes the adapter with an empty map before notifying, so the
                            // list redraws without the removed entry.
                            UploadPhoneContactsActivity.instance.uploadAdater.refresh(new HashMap());
                            UploadPhoneContactsActivity.instance.uploadAdater.notifyDataSetChanged();
                        }
                        // Checked in order: visitor first, then tip path 16, then 9 or 17. Only
                        // the first match sets a result. For path 16 with a null model no result
                        // is set. finish itself happens later, in delayExit.
                        if (visitorflag) {
                            Intent intent = new Intent();
                            intent.putExtra("clientId", cid);
                            CreateNewClientActivity.this
                                    .setResult(Activity.RESULT_OK, intent);
                            CreateNewClientActivity.this.exitAnim(CreateNewClientActivity.this);
                        } else if (from == 16) {
                            if (model != null) {
                                if (MsgWarnActivity.instance != null && MsgWarnActivity.instance.msgWarnAdapter != null) {
                                    GarreNiaMessageTip tip = model;
                                    MsgWarnActivity.instance.msgWarnAdapter.renewModel(tip);
                                }
                                Intent intent = new Intent();
                                intent.putExtra("success", true);
                                CreateNewClientActivity.this
                                        .setResult(Activity.RESULT_OK, intent);
                                CreateNewClientActivity.this.exitAnim(CreateNewClientActivity.this);
                            }
                        } else if (from == ThrInsertDataToDB.TYPE_MESSAGE_ADD || from == ThrInsertDataToDB.TYPE_GROUP_INCLUDE_INSTRUCTION) {
                            Intent intent = new Intent();
                            intent.putExtra("success", true);
                            CreateNewClientActivity.this
                                    .setResult(Activity.RESULT_OK, intent);
                            CreateNewClientActivity.this.exitAnim(CreateNewClientActivity.this);
                        }

                        // Adds a one-time entry to the contact log. If the QQ add screen is open,
                        // the QQ entry is shown and its preference (default true) is set to false.
                        // Otherwise the SMS entry is shown under the same rule. When the QQ screen
                        // is open, the SMS entry is skipped even if the QQ flag is already false.
                        if (AddQQContactActivity.instance != null) {
                            AddQQContactActivity.instance.dataUpdate = true;

                            if (MainActivity.mainActivity != null && MainActivity.mainActivity.viewContactLog != null
                                    && GarreNiaSharedPreferences.getSharedPreferencesValueToBoolean(ConstSharedPrefeKey.SP_SET_SEND_QQ_MSG(), CreateNewClientActivity.this, true)) {
                                // This local model shadows the field, so the message tip is not
                                // touched here.
                                ContactLogModel model = ContactLogModel.getSendQQMsgModel();
                                model.insertOrUpdateChatByUid(getApplicationContext(), model);
                                MainActivity.mainActivity.viewContactLog.addAdapterItem(model, false);
                                GarreNiaSharedPreferences.setSharedPreferencesValueToBoolean(ConstSharedPrefeKey.SP_SET_SEND_QQ_MSG(), false, CreateNewClientActivity.this);
                            }
                        } else if (MainActivity.mainActivity != null && MainActivity.mainActivity.viewContactLog != null
                                && GarreNiaSharedPreferences.getSharedPreferencesValueToBoolean(ConstSharedPrefeKey.SP_SET_SEND_SMS(), CreateNewClientActivity.this, true)) {
                            ContactLogModel model = ContactLogModel.getSendSMSModel();
                            model.insertOrUpdateChatByUid(getApplicationContext(), model);
                            MainActivity.mainActivity.viewContactLog.addAdapterItem(model, false);
                            GarreNiaSharedPreferences.setSharedPreferencesValueToBoolean(ConstSharedPrefeKey.SP_SET_SEND_SMS(), false, CreateNewClientActivity.this);
                        }

                        // Every handled insert ends here, whatever exit branch ran above.
                        delayExit();

                    }

                    break;

                default:
                    break;
            }

        }

    };

    // After 1000 ms, closes the success dialog and finishes. If the dialog was already closed by
    // then, the activity stays open.
    final void delayExit () {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (successDialog != null && successDialog.isShowing()) {
                    successDialog.dismiss();
                    CreateNewClientActivity.this.finish();
                    CreateNewClientActivity.this.exitAnim(CreateNewClientActivity.this);

                }
            }
        }, 1000);
    }

    // Used when a duplicate contact has no follower (userid 0). Confirming claims it through
    // getCustomer; the double-click guard keeps a fast second tap from sending a second claim.
    final void getClientFromPublic (final String clientname, final int crmid, final String msg) {
        final DialogDoubleButton button = new DialogDoubleButton(instance, "重复联系人提醒",msg , "联系人:" + clientname, "无人跟进此联系人你可以领取", "领取");
        if (button.btnOk != null) {
            button.btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastDoubleClick()) {
                        getCustomer(crmid, clientname);
                        button.dismiss();
                    }
                }
            });
        }
    }

    // Must run before initUI, which reads user, from, model and mobile. user is read only when
    // extras exist; the other values fall back to false, null or 0.
    private void handleIntent() {
        if (getIntent().getExtras() != null) {
            user = (UserInfo) getIntent().getExtras().getSerializable(TAG_USERINFO);
        }
        Log.d(TAG, "user-->" + user);
        visitorflag = getIntent().getBooleanExtra(TAG_VISITOR_FLAG, false);
        guid = getIntent().getStringExtra(TAG_GUID);
        from = getIntent().getIntExtra(TAG_FORM,0);
        model = (GarreNiaMessageTip) getIntent().getSerializableExtra(TAG_MODEL);
        mobile = getIntent().getStringExtra(TAG_MOBILE);
    }

    // Binds the views, fills the form from user, then applies the from-specific prefill. Because
    // that prefill runs second, it overrides user values for the same fields.
    private void initUI() {

        img_portrait = (CircleImageView) findViewById(R.id.img_portrait);
        lay_portrait_item = (RelativeLayout) findViewById(R.id.lay_portrait_item);
        lay_add_portrait = (LinearLayout) findViewById(R.id.lay_add_portrait);
        if (user != null && user.getPhoto() != null) {
            // A photo of one byte or less is treated as none. If the photo is non-null but short
            // or fails to decode, neither visibility branch runs and the layout defaults stay.
            if(user.getPhoto().length > 1 ){
                Bitmap bitmap = BitmapUtil.Bytes2Bimap(user.getPhoto());
                if (bitmap != null) {
                    lay_add_portrait.setVisibility(View.GONE);
                    img_portrait.setVisibility(View.VISIBLE);
                    img_portrait.setImageBitmap(bitmap);
                    // Writes the decoded photo as a png named after the current user's UID, so
                    // every prefilled contact reuses the same file path as its face.
                    String portrailPath = GarreNiaApp.getMyUID() + "";
                    portraitpath = GarreNiaPath.getImagePathPng(
                            portrailPath);
                    BitmapUtil.saveImage(portraitpath, bitmap);
                }
            }
        } else {
            lay_add_portrait.setVisibility(View.VISIBLE);
            img_portrait.setVisibility(View.GONE);
        }


        etName = (GarreniaEditeText) findViewById(R.id.etName);
        txtName = (TextView) findViewById(R.id.txtName);
        et_job = (GarreniaEditeText) findViewById(R.id.et_job);
        del_job = findViewById(R.id.delJob);
        if (user != null && user.getJob() != null) {
            et_job.setText(user.getJob());
        }
        // Colours only the first character of the name title red, to mark the field as required.
        SpannableStringBuilder builder = new SpannableStringBuilder(
                getResources().getString(R.string.title_name));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        builder.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtName.setText(builder);
        delName = findViewById(R.id.delName);
        if (user != null && user.getUname() != null) {
            etName.setText(user.getUname());
        }
        choiceGroup = (RelativeLayout) findViewById(R.id.choiceGroup);
        tvGroup = (TextView) findViewById(R.id.tvGroup);
        etCompany = (GarreniaEditeText) findViewById(R.id.etCompany);
        delCompany = findViewById(R.id.delCompany);
        if (user != null && user.getCompany() != null) {
            etCompany.setText(user.getCompany());
        }
        etPhone = (GarreniaEditeText) findViewById(R.id.etPhone);
        delPhone = findViewById(R.id.delPhone);
        // Phone, tel and QQ accept numbers only.
        etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (user != null && user.getMobilePhone() != null) {
            etPhone.setText(user.getMobilePhone());
        }
        etTel = (GarreniaEditeText) findViewById(R.id.etTel);
        delTel = findViewById(R.id.delTel);
        etTel.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (user != null && user.getTelePhone() != null) {
            etTel.setText(user.getTelePhone());
        }
        etCall = (GarreniaEditeText) findViewById(R.id.etCall);
        delCall = findViewById(R.id.delCall);
        etEmail = (GarreniaEditeText) findViewById(R.id.etEmail);
        delEmail = findViewById(R.id.delEmail);
        if (user != null && user.getEmail() != null) {
            etEmail.setText(user.getEmail());
        }
        etAddress = (GarreniaEditeText) findViewById(R.id.etAddress);
        delAddress = findViewById(R.id.delAddress);
        if (user != null && user.getAddress() != null) {
            etAddress.setText(user.getAddress());
        }
        etQQ = (GarreniaEditeText) findViewById(R.id.etQQ);
        etQQ.setInputType(InputType.TYPE_CLASS_NUMBER);
        delQQ = findViewById(R.id.delQQ);
        // Built but not shown here; uploadData shows it once validation passes.
        dialog = ToolClass.getDialog(this, getString(R.string.saving));
        successDialog = new ChoiceGroupSuccessDialog(this, R.style.dialog);
        txtSuccess = (TextView) findViewById(R.id.txtSuccess);

        // Paths 9 and 17 prefill only a non-empty mobile. Path 16 fills four fields from the tip
        // and hides their clear buttons.
        if (from == ThrInsertDataToDB.TYPE_MESSAGE_ADD || from == ThrInsertDataToDB.TYPE_GROUP_INCLUDE_INSTRUCTION) {
            if (mobile != null && !mobile.equals("")) {
                etPhone.setText(mobile);
            }
        } else if (from == 16) {
            if (model != null) {
                setText(model);
            }
        }
        // The dialog is tied to the take-photo and pick-photo buttons in this layout; their
        // results come back through onActivityResult codes 3 and 2.
        sendImgDialog = new UploadPortraitImgDialog(this,
                findViewById(R.id.send_img_btn_take_photo),
                findViewById(R.id.send_img_btn_pick_photo));

        lay_portrait_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hides the soft keyboard first so it does not cover the photo choice.
                ToolClass.hideCurrentSoftInput(CreateNewClientActivity.this);


                if (sendImgDialog != null && !sendImgDialog.isShowing()) {
                    sendImgDialog.show();
                }

            }
        });

    }

    // Clears the static instance so callbacks after close no longer reach this activity through
    // it.
    @Override
    public void finish() {
        instance = null;
        super.finish();
    }

    // Links each edit field to its clear button.
    private void setCallBack() {
        etName.initParameter(delName);
        etCompany.initParameter(delCompany);
        etPhone.initParameter(delPhone);
        etTel.initParameter(delTel);
        etCall.initParameter(delCall);
        et_job.initParameter(del_job);
        etEmail.initParameter(delEmail);
        etAddress.initParameter(delAddress);
        etQQ.initParameter(delQQ);

    /* 选择分组 */
        choiceGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startChoiceGroup();
            }
        });

        // The double-click guard stops a second tap from sending the same contact twice.
        txtSuccess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastDoubleClick()) {
                    uploadData();
                }
            }

        });

    }

    // Fills name, call name, mobile and address from the tip, and hides each clear button right
    // after the text is set.
    private void setText(GarreNiaMessageTip tip) {
        etName.setText(tip.getName());
        delName.setVisibility(View.GONE);

        etCall.setText(tip.getNickName());
        delCall.setVisibility(View.GONE);

        etPhone.setText(tip.getMobile());
        delPhone.setVisibility(View.GONE);

        etAddress.setText(tip.getAddress());
        delAddress.setVisibility(View.GONE);
    }

    // Hides the dialog image and shows only the create-success text.
    final void showSuccessDialog() {
        successDialog.img.setVisibility(View.GONE);
        successDialog.text.setText(getString(R.string.create_success));

        successDialog.show();
    }

    // Passes the current group so the chooser can mark it. Request code 0 is handled by the last
    // branch of onActivityResult.
    final void startChoiceGroup() {

        Bundle bundle = new Bundle();
        bundle.putInt("groupId", groupId);
        bundle.putString("groupName", groupName);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, ChoiceGroupActivity.class);
        startActivityForResult(intent, 0);
        enterAnim(CreateNewClientActivity.this);
    }

    // Checks run in order and only the first failure is shown. Name is required; name and call
    // name are limited by byte length, so with a 3-byte-per-character charset 11 characters (33
    // bytes) fail and 10 pass. Company is limited to 80 characters. Phone and email are checked
    // only when non-empty.
    final void uploadData() {
        String name = etName.getText().toString().trim();
        // getBytes uses the platform default charset, so the 32-byte limit depends on it.
        byte[] nameByte = name.getBytes();
        String phone = etPhone.getText().toString().trim();
        String tel = etTel.getText().toString().trim();
        String company = etCompany.getText().toString().trim();
        String Job = et_job.getText().toString().trim();
        String call = etCall.getText().toString().trim();
        byte[] callByte = call.getBytes();
        String qq = etQQ.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String address = etAddress.getText().toString().trim();

        // 验证通过后，准备抛数据到后台了，也要做数据库存储。

        if (name.equals("")) {

            Toast.makeText(getApplicationContext(),
                    getString(R.string.name_is_null), Toast.LENGTH_SHORT).show();

        } else if (!name.trim().equals("") && nameByte.length > 32) {
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.name_is_toolong_please_change_name),
                    Toast.LENGTH_SHORT)
                    .show();
        } else if (!call.trim().equals("") && callByte.length > 32) {

            Toast.makeText(getApplicationContext(),
                    getString(R.string.call_is_toolong_please_change_name),
                    Toast.LENGTH_SHORT).show();

        } else if (!phone.trim().equals("")
                && !Regular.exeRegular(Regular.regMobilePhone, phone.trim())) {

            Toast.makeText(getApplicationContext(),
                    getString(R.string.phone_format_error), Toast.LENGTH_SHORT)
                    .show();

        } else if (!company.equals("") && company.length() > 80) {

            Toast.makeText(getApplicationContext(),
                    getString(R.string.company_is_toolong_please_change_name),
                    Toast.LENGTH_SHORT).show();

        } else if (Regular.exeRegularClientTel(tel)) {

            Toast.makeText(getApplicationContext(),
                    getString(R.string.tel_format_error), Toast.LENGTH_SHORT)
                    .show();

        }
        else if (!email.trim().equals("")
                && !Regular.exeRegular(Regular.regEmail, email)) {

            Toast.makeText(getApplicationContext(),
                    getString(R.string.email_format_error), Toast.LENGTH_SHORT)
                    .show();

        } else {

            // The dialog may be null after an earlier path dismissed it, so it is rebuilt here
            // before saving.
            if (dialog == null) {
                dialog = ToolClass.getDialog(this, getString(R.string.saving));
                dialog.show();
            } else if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }

            info = new ContactInfo();

            info.setUname(name);
            info.setMobilePhone(phone == null ? "" : phone);
            info.setTelePhone(tel == null ? "" : tel);
            info.setCompany(company == null ? "" : company);
            info.setClassID(groupId == 0 ? 0 : groupId);
            info.setEmail(email == null ? "" : email);
            info.setUcall(call == null ? "" : call);
            info.setAddress(address == null ? "" : address);
            info.setUqq(qq == null ? "" : qq);
            info.setF_face(portraitpath == null ? "" : portraitpath);
            info.setJob(Job == null ? "" : Job);

            // Carries the prefilled user's qq id onto the contact.
            if (user != null) {
                info.setQq_id(user.getQqid());
            }
            saveClientInfo(info, from);
        }

    }

    // Request code 2 (result 1) and code 3 both lead to cropping with code 7. Code 7 sets the
    // portrait. Code 20 and the share code close the activity. Any other result that carries data
    // is read as a group choice, so a new request code must be matched before that last branch.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    /* 处理选图、拍照、裁剪、领取及选择分组的返回结果 */
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 1) {

            // The picker returns a list of paths; only the first is cropped.
            ArrayList<String> arrayList = (ArrayList<String>) data.getSerializableExtra("list");
            if (arrayList != null && arrayList.size() > 0) {
                String path = arrayList.get(0);
                if (path != null && !path.equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(CreateNewClientActivity.this, CropImageActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("type", CropImageActivity.FLAG_EDIT_CONTACT_INFO_TYPE);
                    startActivityForResult(intent, 7);
                    enterAnim(CreateNewClientActivity.this);
                }
            }

        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            String path = GarreNiaPath.getImagePathPng(String.valueOf(tempSendImgTimer));
            Intent intent = new Intent();
            intent.setClass(CreateNewClientActivity.this, CropImageActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("type", CropImageActivity.FLAG_EDIT_CONTACT_INFO_TYPE);
            startActivityForResult(intent, 7);
            enterAnim(CreateNewClientActivity.this);
        } else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("path");
            portraitpath = path;
            // Loads the cropped file scaled to fit 100 by 100 for display, while portraitpath
            // keeps the full file.
            Bitmap bitmap = BitmapUtil.getimage1(path, 100.0F, 100.0F);
            img_portrait.setImageBitmap(bitmap);
            lay_add_portrait.setVisibility(View.GONE);
            img_portrait.setVisibility(View.VISIBLE);
        }else if(requestCode == 20 ){
            finish();
            exitAnim(this);
        }else if(requestCode == ConstOnActivityResultCode.REQUEST_CODE_SHARE && resultCode == ConstOnActivityResultCode.RESPONECODE_CODE_SHARE){
            finish();
            exitAnim(this);
        }

        else if (data != null) {
            Bundle bundle = data.getExtras();
            groupName = bundle.getString("groupName");
            groupId = bundle.getInt("groupId");
            tvGroup.setText(groupName);
        }

    }

    // handleIntent must come before initUI, and initUI before setCallBack, because each step reads
    // what the previous one set.
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_contact_layout);
        GarreNiaApp.currentPage = this;

        instance = this;

        handleIntent();

        initUI();

        setCallBack();

    }

    // Shows the loading dialog, creating it if it is null, then sends the claim request for crmid.
    // CreateCutomerHandler closes the dialog in onFinish unless it retried.
    public void getCustomer(int crmid, String clientName) {

        if (dialog == null) {
            dialog = ToolClass.getDialog(this, "正在领取");
            dialog.show();
        } else if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        // Each call gets a new handler with its own retried flag.
        HttpToolRequestShareCutestomer.getCustomer(crmid,
                new CreateCutomerHandler(crmid, clientName));

    }

    // Looks up the follower's name asynchronously. Once it arrives, the loading dialog is
    // dismissed and a duplicate prompt offers a share request. Confirming opens
    // ClientRequestShareActivity with type 150; a share-code result then closes this activity.
    // With userid 0, confirming only dismisses the prompt.
    public void requestShare(final int userid, final String clientName, final int crmid, final String msg) {

        EcUserLiteNode.getEcUserNameById(userid, new IOnGetString() {

            @Override
            public void OnGetString(final String followName) {

                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }

                final DialogDoubleButton button = new DialogDoubleButton(instance, "重复联系人提醒", msg , "联系人:" + clientName, "跟进人:" + followName, "请求共享");
                if (button.btnOk != null) {
                    button.btnOk.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!CommonUtils.isFastDoubleClick()) {
                                button.dismiss();
                                if (userid != 0) {
                                    Intent intent = new Intent(
                                            CreateNewClientActivity.this,
                                            ClientRequestShareActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("crmid", crmid);
                                    bundle.putString("followname", followName);
                                    bundle.putInt("type", 150);
                                    bundle.putString("crmname", clientName);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, ConstOnActivityResultCode.REQUEST_CODE_SHARE);

                                }
                            }

                        }
                    });
                }

            }
        });

    }

    // Handles the claim reply. ret 100 opens the client page with request 20, whose return closes
    // this screen. 101 shows the server message. 102 turns into a share request. A relogin code
    // logs in again and retries once per reply.
    class CreateCutomerHandler extends JsonHttpResponseHandler {
        private int crmid;
        private String name;
        /**
         * Set just before a retry so that onFinish leaves the loading dialog to the new request.
         */
        private boolean retried = false;

        public CreateCutomerHandler(int crmid, String clientName) {
            super();
            this.crmid = crmid;
            this.name = clientName;

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Toast.makeText(instance, "领取失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                              JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Toast.makeText(instance, "领取失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFinish() {
            // onFinish runs after either success or failure, so the loading dialog is dismissed
            // here unless a retried claim now owns it.
            super.onFinish();
            if (!retried && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // optInt gives 0 for a missing field, so a reply without ret matches none of the
            // numbered branches.
            int ret = response.optInt("ret");
            String msg = response.optString("msg");
            int userid = response.optInt("userid");

            if (ret == 100) {

                Toast.makeText(instance, "领取成功", Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                intent.setClass(CreateNewClientActivity.this, ClientInfoActivityNew.class);
                intent.putExtra("uid", crmid);
                CreateNewClientActivity.this.startActivityForResult(intent, 20);
                enterAnim(CreateNewClientActivity.this);

            } else if (ret == 101) {

                Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();

            } else if (ret == 102) {

                requestShare(userid, name, crmid, msg);

            } else if (JsonAnaly.isReLogin(ret)) {
                if (ToolClass.reLogin(GarreNiaApp.instance
                        .getApplicationContext())) {
                    // Set before getCustomer runs: getCustomer finds the dialog still showing and
                    // reuses it, and this handler's onFinish then skips dismissing it.
                    retried = true;
                    getCustomer(crmid, name);
                }
            }
        }

    }

    //保存用户信息
    public void saveClientInfo(final ContactInfo info, final int from) {
        if (visitorflag == true && guid != null && !guid.equals("")) {
            info.setGuid(guid);
        } else if (from == 16 && model != null
                && !model.getWxAccount().equals("")) {
            info.setGuid(model.getWxAccount());
        }

        info.setPid(info.getClassID());

        ContactInfo[] infos = new ContactInfo[1];
        infos[0] = info;

        HttpToolGetData.addContacts(infos, 1,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        int ret = response.optInt("ret");
                        String msg = response.optString("msg");

                        // An outer ret of 100 only means the request was handled. The per-contact
                        // outcome is in data[0], and a missing entry becomes an empty object whose
                        // ret 0 falls into the failure toast.
                        switch (ret) {

                            case 100: {

                                JSONArray array = response
                                        .optJSONArray("data");
                                JSONObject object = null;
                                if (array != null && array.length() > 0) {
                                    object = array.optJSONObject(0);
                                }
                                if (object == null) {
                                    object = new JSONObject();
                                }
                                int cid = object.optInt("crmid");
                                String errMsg = object.optString("msg");
                                int errRet = object.optInt("ret");
                                int userId = object.optInt("userid");
                                String userName = object.optString("name");

                                // On success, stores the crmid on info and user, clears the guid
                                // for path 16 after it was sent, and hands the local insert to a
                                // worker thread. The loading dialog stays up until the handler
                                // dismisses it.
                                if (errRet == 100) {
                                    info.setUid(cid);
                                    if (user != null) {
                                        user.setUid(cid);
                                    }
                                    if (from == 16) {
                                        info.setGuid("");
                                    }
                                    new Thread(new ThrInsertDataToDB(
                                            CreateNewClientActivity.this,
                                            info, cid, from)).start();
                                } else if (errRet == 103) {
                                    if (userId != 0) {
                                         if (userId == GarreNiaApp
                                                .getMyUID()) {
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    "您已经存在该客户",
                                                    Toast.LENGTH_SHORT).show();
                                            if (dialog != null
                                                    && dialog.isShowing()) {
                                                dialog.dismiss();
                                                dialog = null;
                                            }
                                        } else {
                                            // The name returned with the duplicate is passed as
                                            // the contact name shown in the share prompt.
                                            requestShare(userId, userName,
                                                    cid, errMsg);
                                        }
                                    } else {
                                        getClientFromPublic(userName, cid, errMsg);
                                        if (dialog != null
                                                && dialog.isShowing()) {
                                            dialog.dismiss();
                                            dialog = null;
                                        }
                                    }
                                } else {
                                    if (errMsg != null && !errMsg.equals("")) {
                                        Toast.makeText(getApplicationContext(),
                                                errMsg,
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(),
                                                getString(R.string.create_fail),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }

                                }

                                break;
                            }

                            default: {
                                // A relogin code with a successful login resends the same contact
                                // and keeps the loading dialog open. A failed login shows the
                                // create-fail toast.
                                if (JsonAnaly.isReLogin(ret)) {
                                    if (ToolClass
                                            .reLogin(GarreNiaApp.instance
                                                    .getApplicationContext())) {

                                        saveClientInfo(info, from);

                                    } else {

                                        Toast.makeText(getApplicationContext(),
                                                getString(R.string.create_fail),
                                                Toast.LENGTH_SHORT)
                                                .show();

                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                            dialog = null;
                                        }
                                    }

                                    break;
                                }

                                // Any other outer code shows the server message, or the generic
                                // failure text when the message is empty.
                                if (msg != null && !msg.equals("")) {
                                    Toast.makeText(getApplicationContext(), msg,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            getString(R.string.create_fail),
                                            Toast.LENGTH_SHORT).show();
                                }

                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    dialog = null;
                                }

                                break;
                            }

                        }

                    }

                    // The two failure overloads cover text and JSON error bodies; both give the
                    // same toast and dismiss.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);

                        Toast.makeText(getApplicationContext(),
                                getString(R.string.create_fail),
                                Toast.LENGTH_SHORT).show();

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);

                        Toast.makeText(getApplicationContext(),
                                getString(R.string.create_fail),
                                Toast.LENGTH_SHORT).show();

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }

                });

    }

    /* 插入联系人数据到本地数据库并展示新联系人 */
    class ThrInsertDataToDB implements Runnable {
        /**
         * 16 is the what of the completion message and also the from value of the message-tip
         * path. 9 and 17 are from values that prefill the mobile number.
         */
        public static final int TYPE_CONTACTS_ADD = 16;//添加联系人
        public static final int TYPE_MESSAGE_ADD = 9;
        public static final int TYPE_GROUP_INCLUDE_INSTRUCTION = 17;

        private ContactInfo info;
        private int crmid;
        private int type;
        /**
         * Used for the context, the message tip and the handler that receives completion.
         */
        final CreateNewClientActivity activity;

        public ThrInsertDataToDB(CreateNewClientActivity activity, ContactInfo info, int cid, int from) {
            this.activity = activity;
            this.info = info;
            this.crmid = cid;
            this.type = from;
        }

        @Override
        public void run() {

            GarreNiaUserNode node = info.getGarreNiaUserNode();

            node.setNodeType(0);

            node.setuType(2);

            node.setF_create_time(TimeDateFunction.toDateTime(TimeDateFunction
                    .getCurrTime()));

            GarreNiaUserNode.insertOrUpdate(activity.getApplicationContext(), node);

            // Sets the upload adapter's once flag and clears its map infos when the upload screen
            // is open.
            if (UploadPhoneContactsActivity.instance != null) {
                UploadPhoneContactsActivity.instance.uploadAdater.once = true;
                UploadPhoneContactsActivity.instance.uploadAdater.setMapInfos(null);

            }

            // On path 16, records the new crmid and tip status 1 on the message tip and saves it
            // again.
            if (type == 16 && activity.model != null) {
                activity.model.setCrmid(crmid);
                activity.model.setTipStatus(1);
                GarreNiaMessageTip.insertOrUpdateWeiXin(activity.getApplicationContext(), activity.model);
            }

            // When a remark is present, it is posted right here on this worker thread. The result
            // is 1 only when the reply has more than one element and the first is 100; any other
            // outcome gives 5.
            if (!info.getRemark().equals("")) {

                ArrayList remarkResult =
                        JsonAnaly.getAddRemarkLogResult(crmid, info.getRemark(), 0, "");
                int z = 5;
                if (remarkResult != null && remarkResult.size() > 1) {
                    if ((Integer) remarkResult.get(0) == 100) {
                        // 添加成功
                        z = 1;
                    }
                }
                info.setRes(z);
            }

            // obj carries the crmid that the handler returns as clientId for visitor saves.
            Message msg = activity.handler.obtainMessage();
            msg.what = TYPE_CONTACTS_ADD;
            msg.obj = crmid;
            activity.handler.sendMessage(msg);
        }

    }
}
