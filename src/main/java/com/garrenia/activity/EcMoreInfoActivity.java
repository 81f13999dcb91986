/*
 * Shows the extra actions for one CRM client. The client comes from the launching Intent, and rows
 * are hidden or relabelled by utype and by stored per-user flags. Network and database work runs
 * on worker threads and returns to the UI through the handler: the group-name lookup, thrDelClient
 * for deletion, and updateGroupInfo followed by ThrUpdateLocal for a group change. Results from
 * the edit, remark and group screens arrive in onActivityResult and set isHasUpdate. finish then
 * hands the possibly changed model back to the caller, while other open screens are reached and
 * refreshed through their static instance fields.
 */
package com.garrenia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstOnActivityResultCode;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewBrowse;
import com.garrenia.control.LayViewConversation;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.control.LayViewVisitorOffline;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogDeleteMenu;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.VisitorMode;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.HttpToolGarreNiaNode;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EcMoreInfoActivity extends BaseActivity {

    /**
     * Set in onCreate and never cleared here. It serves as the Context for toasts and for the
     * group-name lookup, so it refers to the most recently created instance of this screen.
     */
    public static EcMoreInfoActivity instance;
    // 视图界面
    TextView tv_group_name, tv_add_plan;
    private TextView tv_giveup;

    private RelativeLayout lay_editInfo, lay_group, lay_add_plan, lay_address_list, lay_add_remark, lay_share_relation,
            lay_delete_client;

    /**
     * Pairs each forward navigation from this screen with the BaseActivity enter animation.
     */
    final void goToActivity(Intent intent) {
        startActivity(intent);
        enterAnim(this);
    }

    /**
     * The client on show. It is replaced by the edited copy on RESULT_OK from request 34, and
     * finish returns it when isHasUpdate is set.
     */
    ContactInfo model;
    int crmid;
    int groupPos;
    int childPos;
    /**
     * pid is the client's current group id and oldPid the group it held before the last change;
     * ThrUpdateLocal later passes oldPid to childUpdate.
     */
    int pid;
    int oldPid;
    /**
     * Defaults to 2 when the Intent lacks the extra. A value of 1 or 6 hides every row except
     * import; 5 hides sharing and grouping, changes the delete wording and always hides the plan
     * row.
     */
    int utype = 2;
    String phoneNum = "";
    String telNum = "";
    int f_qq_friend;
    /**
     * Shared with BtnClickListener. showTips dismisses it but keeps the object; stopPlayLoadDialog
     * and the import's fallback branch also set it to null.
     */
    CustLoadDialog custLoadDialog;

    /**
     * The row stays hidden unless the per-user stored value is exactly 2 and utype is not 5. It is
     * shown when the main screen's f_is_vplan is not 1; otherwise it needs a non-blank phone or
     * tel number, or f_qq_friend above 0. Example: stored 2, utype 2, f_is_vplan 1, both numbers
     * blank and f_qq_friend 0 gives false. MainActivity.mainActivity must exist, since f_is_vplan
     * is read from it.
     */
    public static boolean isShowAddPlan(Context context, String telNum,
            String phoneNum, int f_qq_friend, int utype) {
        String KEY = ConstSharedPrefeKey
                .SP_Ec_Key(GarreNiaApp.getMyUID());
        int sp_key = GarreNiaSharedPreferences
                .getSharedPreferencesValueToInt(KEY, context, 0);
        if (sp_key != 2 || utype == 5) {
            return false;
        }
        if (MainActivity.mainActivity.f_is_vplan != 1) {

            return true;

        }
        if ((phoneNum != null && (phoneNum == null || !phoneNum.trim().equals("")))
                || (telNum != null && (telNum == null || !telNum.trim().equals("")))
                || f_qq_friend > 0) {
            return true;
        }
        return false;
    }

    /**
     * Changes the caption only when f_is_vplan is 1; otherwise the layout's text stays. A
     * non-blank phoneNum gives the caption that opens ChoicePlanActivity. Failing that, a
     * non-blank tel with f_qq_friend 0 or less gives the type 5 caption, and f_qq_friend above 0
     * with a blank tel gives the type 2 caption. Every other case gives the ChoicePlanActivity
     * caption, e.g. tel "123" with f_qq_friend 1. BtnClickListener compares against these exact
     * strings, so both must change together.
     */
    public static void setPlanText(Context context, String telNum,
            String phoneNum, int f_qq_friend, TextView tv_add_plan, int utype) {
        if (MainActivity.mainActivity.f_is_vplan == 1) {
            if (phoneNum != null
                    && (phoneNum == null || !phoneNum.trim().equals(""))) {
                tv_add_plan.setText("添加计划");
            } else if (telNum != null
                    && (telNum == null || !telNum.trim().equals(""))
                    || f_qq_friend <= 0) {
                if (telNum != null && !telNum.trim().equals("")
                        && f_qq_friend <= 0) {

                    tv_add_plan.setText("电话定时计划");

                } else {
                    tv_add_plan.setText("添加计划");
                }
            } else {
                tv_add_plan.setText("QQ定时消息");
            }
        }
    }

    /**
     * Read from the Intent and copied onto the nodes built in onActivityResult and thrDelClient.
     */
    int f_friend_id = 0;

    /**
     * initUI swaps this text for utype 5 before it builds DialogDeleteMenu, and the dialog takes
     * the text at construction, so the swap has to come first.
     */
    private String tip = "确定删除该客户？";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_info_activity);
        instance = this;
        initUI();
        addListener();
    }

    public void initUI() {
        tv_giveup = (TextView) findViewById(R.id.tv_giveup);
        lay_editInfo = (RelativeLayout) findViewById(R.id.lay_editInfo);
        lay_group = (RelativeLayout) findViewById(R.id.lay_group);
        lay_add_plan = (RelativeLayout) findViewById(R.id.lay_add_plan);
        tv_add_plan = (TextView) findViewById(R.id.tv_add_plan);
        lay_add_remark = (RelativeLayout) findViewById(R.id.lay_add_remark);
        lay_address_list = (RelativeLayout) findViewById(R.id.lay_address_list);
        lay_delete_client = (RelativeLayout) findViewById(R.id.lay_delete_client);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        lay_share_relation = (RelativeLayout) findViewById(R.id.lay_share_relation);
        // Missing extras fall back to 0 for crmid and f_qq_friend, 2 for utype and -1 for the list
        // positions; phoneNum and telNum may be null, which isShowAddPlan and setPlanText both
        // allow for.
        crmid = getIntent().getIntExtra("crmid", 0);
        utype = getIntent().getIntExtra("utype", 2);
        f_friend_id = getIntent().getIntExtra("f_friend_id", 0);
        model = (ContactInfo) getIntent().getSerializableExtra("model");
        groupPos = getIntent().getIntExtra("groupPos", -1);
        childPos = getIntent().getIntExtra("childPos", -1);
        phoneNum = getIntent().getStringExtra("phoneNum");
        telNum = getIntent().getStringExtra("telNum");
        f_qq_friend = getIntent().getIntExtra("f_qq_friend", 0);
        // For utype 1 or 6, the permission check, the group lookup and the dialog are all skipped,
        // so dialog stays null and model is not read here; the import row keeps its layout
        // visibility.
        if (utype == 6 || utype == 1) {
            lay_editInfo.setVisibility(View.GONE);
            lay_group.setVisibility(View.GONE);
            lay_add_plan.setVisibility(View.GONE);
            lay_add_remark.setVisibility(View.GONE);
            lay_delete_client.setVisibility(View.GONE);
            lay_share_relation.setVisibility(View.GONE);
        } else {
            // Per-user stored sync permission; 0, which is also the default when the key is
            // absent, hides the import row.
            int sp = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
                    ConstPermissSPKey.SP_SYNCHCONTACT_KEY(GarreNiaApp
                            .getMyUID()), getApplicationContext(), 0);
            if (sp == 0) {
                lay_address_list.setVisibility(View.GONE);
            } else {
                lay_address_list.setVisibility(View.VISIBLE);
            }
            if (utype == 5) {
                lay_share_relation.setVisibility(View.GONE);
                lay_group.setVisibility(View.GONE);
                tv_giveup.setText("移除客户");
                tip = "确定移除该客户？";
            }
            if (isShowAddPlan(EcMoreInfoActivity.this, telNum, phoneNum,
                    f_qq_friend, utype)) {
                lay_add_plan.setVisibility(View.VISIBLE);
                setPlanText(EcMoreInfoActivity.this, telNum, phoneNum,
                        f_qq_friend, tv_add_plan, utype);
            } else {
                lay_add_plan.setVisibility(View.GONE);

            }
            // model must be non-null on this path. The starting pid is kept in oldPid and copied
            // into classID before any group change can happen.
            pid = model.getPid();
            oldPid = pid;
            model.setClassID(model.getPid());
            // The name lookup runs off the UI thread and the TextView is set through the handler.
            // An empty name outside utype 5 moves the client to group 0 with a fixed fallback
            // label, in the fields and the model alike.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    groupName = GarreNiaUserNode.getNameByPid(instance, pid);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (groupName.equals("") && utype != 5) {
                                groupName = "其他";
                                pid = 0;
                                oldPid = 0;
                                model.setPid(0);
                                model.setClassID(0);
                            }
                            tv_group_name.setText(groupName);
                        }
                    });
                }
            }).start();
            // Built only on this branch, after tip is final; BtnClickListener later shows it and
            // binds btn_del.
            dialog = new DialogDeleteMenu(EcMoreInfoActivity.this,
                    findViewById(R.id.layout_information),
                    findViewById(R.id.layout_myinfo_main), tip);
        }
    }

    /**
     * 监听绑定
     */
    public void addListener() {
        // Each row gets its own listener instance; rows made GONE in initUI still get one but
        // cannot be tapped.
        lay_editInfo.setOnClickListener(new BtnClickListener(this));
        lay_group.setOnClickListener(new BtnClickListener(this));
        lay_add_plan.setOnClickListener(new BtnClickListener(this));
        lay_add_remark.setOnClickListener(new BtnClickListener(this));
        lay_address_list.setOnClickListener(new BtnClickListener(this));
        lay_delete_client.setOnClickListener(new BtnClickListener(this));
        lay_share_relation.setOnClickListener(new BtnClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 125 comes from choiceGroup. The server is called only when the chosen id differs
        // from pid, so picking the current group changes nothing and shows no dialog.
        if (requestCode == 125
                && data != null) {
            Bundle bundle = data.getExtras();
            int newPid = bundle.getInt("groupId");
            String newGroupName = bundle.getString("groupName");
            if (newPid != pid) {
                startPlayLoadDialog("处理中...");
                updateGroupInfo(crmid, newPid, newGroupName);
            }

        } else if (requestCode == 128
                && resultCode == 127) {
            // Only the flag is set here; the model is not reloaded, so finish returns the copy
            // already held.
            isHasUpdate = true;
        } else if (requestCode == 34) {
            switch (resultCode) {
            case RESULT_OK:
                // The returned model replaces the current one, and isHasUpdate makes finish send
                // it back.
                model = (ContactInfo) data.getSerializableExtra("model");
                isHasUpdate = true;

                if (model != null) {
                    // The contacts list is patched only if the main screen has built it. The node
                    // is keyed by the edited model's pid, then broadcast through
                    // ScreeningClientActivity with its state cleared.
                    if (MainActivity.mainActivity.viewContacts != null
                            && MainActivity.mainActivity.viewContacts.contactData != null) {
                        GarreNiaUserNode node = ContactInfo
                                .getGarreNiaUserNode(model);
                        node.setuType(utype);
                        node.setF_friend_id(f_friend_id);
                        if (node != null) {
                            MainActivity.mainActivity.viewContacts.contactData
                                    .childUpdate(model.getPid(), node);
                            node.setState(null);
                            ArrayList<GarreNiaUserNode> list = new ArrayList<GarreNiaUserNode>();
                            list.add(node);
                            ScreeningClientActivity.sendReceiveBroadCast(
                                    instance, list);
                        }
                    }
                    String newName = model.getUname();
                    // The rename spreads only while the visitor screen is open for this client and
                    // the name differs. It updates the stored visitor and the contact log and chat
                    // log rows with the same guid, then one list adapter.
                    GarreNiaUserNode selfNode = GarreNiaUserNode.getUserLiteModelByUid(this, crmid);
                    if (VisitorInfoActivity.visitorInfoActivity != null
                            && selfNode != null && selfNode.getGuid() != null
                            && selfNode.getGuid().equals(VisitorInfoActivity.visitorInfoActivity.model.getGuid())
                            && !newName
                                    .equals(VisitorInfoActivity.visitorInfoActivity.model
                                            .getVname())) {
                        VisitorInfoActivity.visitorInfoActivity.tvTitle
                                .setText(newName);

                        // 修改VisitorMode
                        VisitorInfoActivity.visitorInfoActivity.model
                                .setVname(newName);
                        // The updated visitor is saved before its guid is used to find the
                        // matching contact log and chat log rows.
                        VisitorMode
                                .insertOrUpdate(
                                        getApplicationContext(),
                                        VisitorInfoActivity.visitorInfoActivity.model);
                        String guid = VisitorInfoActivity.visitorInfoActivity.model
                                .getGuid();
                        // 修改ContactLogModel
                        ContactLogModel clm = ContactLogModel
                                .getContactLogModelByGUID(
                                        getApplicationContext(), guid);
                        if (clm != null) {
                            clm.setUname(model.getUname());
                            clm.update(getApplicationContext());
                        }
                        // 修改ChatLog
                        ChatlogModel chatlogModelByGUID = ChatlogModel
                                .getChatlogModelByGUID(
                                        getApplicationContext(), guid);
                        if (chatlogModelByGUID != null) {
                            chatlogModelByGUID.setUserName(model.getUname());
                            chatlogModelByGUID.update(getApplicationContext());
                        }

                        // 刷新界面
                        LayViewBrowse browseView = ControlBase.getViewBrowse();
                        LayViewConversation cView = ControlBase
                                .getViewConversation();
                        LayViewVisitorOffline oView = ControlBase
                                .getViewOffline();
                        // Nothing is refreshed unless all three list views exist. The lists are
                        // then tried in order, browse, then conversation, then offline, and the
                        // first one holding the guid is updated.
                        if (browseView != null && cView != null
                                && oView != null) {
                            VisitorMode vm = browseView.adapter
                                    .getVisitorByGuid(VisitorInfoActivity.visitorInfoActivity.model
                                            .getGuid());
                            if (vm != null) {
                                vm.setVname(newName);
                                browseView.adapter.notifyDataSetChanged();
                            } else {
                                // 会话记录
                                vm = cView.conAdatper.getVisitorModeByGuid(VisitorInfoActivity.visitorInfoActivity.model
                                        .getGuid());
                                if (vm != null) {
                                    vm.setVname(newName);
                                    cView.conAdatper.notifyDataSetChanged();
                                } else {
                                    // 离线消息
                                    ContactLogModel oModel = oView.adapter
                                            .getItemById(guid);
                                    if (oModel != null) {
                                        oModel.setUname(newName);
                                        oView.adapter.notifyDataSetChanged();
                                    }

                                }
                            }
                        }

                    }
                    // Runs whenever a chat screen is open and its uInfo name differs from newName.
                    // For a chat whose uInfo utype is 3, the chat's visitorInfo name is changed
                    // too.
                    if (ChatActivity.chatActivity != null
                            && !newName
                                    .equals(ChatActivity.chatActivity.uInfo
                                            .getUname())) {
                        ChatActivity.chatActivity.head_title.setText(newName);
                        if (ChatActivity.chatActivity.uInfo.getUtype() == 3
                                && ChatActivity.chatActivity.visitorInfo != null) {
                            ChatActivity.chatActivity.visitorInfo
                                    .setVname(newName);
                        }
                    }
                }
                break;

            default:
                break;
            }
        }

    }

    String groupName = "";
    /**
     * Created with the activity on the main thread, so handleMessage and every posted Runnable run
     * on the UI thread. Codes 105, 107 and 106 come from the import thread in BtnClickListener,
     * and any other code is ignored.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 105) {
                showTips("更新成功");
            } else if (msg.what == 107) {
                showTips("导入成功");
            } else if (msg.what == 106) {
                showTips("导入失败");
            }
        }

    };

    /**
     * Dismisses the dialog but keeps the object; a later startPlayLoadDialog shows that same
     * dialog again.
     */
    private void showTips(String tips) {
        if (custLoadDialog != null && custLoadDialog.isShowing()) {
            custLoadDialog.dismiss();
        }
        Toast.makeText(EcMoreInfoActivity.instance, tips, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Set by a successful edit, remark or group change; finish uses it to decide whether to return
     * a result.
     */
    boolean isHasUpdate = false;

    /**
     * 放弃客户
     */
    Runnable thrDelClient = new Runnable() {
        public void run() {
            // Index 0 of the returned list holds the code and index 1 the message. Code 100 is the
            // only success, and only then is the local client row deleted, still on this worker
            // thread.
            ArrayList list = JsonAnaly.giveUpClient(crmid, utype);
            final int ret = (Integer) list.get(0);
            final String msg = (String) list.get(1);
            if (ret == 100) {// 删除client
                GarreNiaUserNode.delete(getApplicationContext(), crmid);
            }
            handler.post(new Runnable() {
                public void run() {
                    // On success, the open plan, client and plan-group screens are finished, the
                    // node is removed from the contacts and contact log lists, and MainActivity is
                    // started. Any other code just shows the server's message.
                    if (ret == 100) {
                        if (PlanInfoActivity.instance != null) {
                            PlanInfoActivity.instance.finish();
                        }
                        if (ClientInfoActivityNew.instance != null) {
                            ClientInfoActivityNew.instance.finish();
                        }
                        if (PlanGroupBaseActivity.instance != null) {
                            PlanGroupBaseActivity.instance.finish();
                        }

                        // The node takes f_friend_id and utype from this screen's Intent extras;
                        // state false marks it for childInsertDelete.
                        GarreNiaUserNode node = model.getGarreNiaUserNode();
                        node.setF_friend_id(f_friend_id);
                        node.setuType(utype);
                        List<GarreNiaUserNode> tempList = new ArrayList<GarreNiaUserNode>();
                        node.setState(false);
                        // 要走删除的分组
                        tempList.add(node);
                        if (MainActivity.mainActivity.viewContacts != null
                                && MainActivity.mainActivity.viewContacts.contactData != null)
                            MainActivity.mainActivity.viewContacts.contactData
                                    .childInsertDelete(tempList);
                        // 这里更改联系记录的内容
                        LayViewContactLog contactLogView = ControlBase
                                .getViewContactLog();
                        // The contact log list drops every row for this uid, but only if that view
                        // has been created.
                        if (contactLogView != null)
                            contactLogView.adapter
                                    .deleteByUid(model.getUid());

                        Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_LONG)
                                .show();
                        Intent intent = new Intent(EcMoreInfoActivity.this,
                                MainActivity.class);
                        startActivity(intent);
                        exitAnim(instance);

                    } else {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                }
            });

        };
    };

    /**
     * Remains null for utype 1 and 6, because initUI builds it only on the other branch.
     */
    public DialogDeleteMenu dialog = null;

    /**
     * The tips text is used only when a new dialog is built; if one still exists from an earlier
     * call, it is shown again with its old text.
     */
    public void startPlayLoadDialog(String tips) {
        if (custLoadDialog == null) {
            custLoadDialog = ToolClass.getDialog(EcMoreInfoActivity.this, tips);
        }
        custLoadDialog.show();
    }

    /**
     * Nulls the field after dismissing, so the next startPlayLoadDialog builds a fresh dialog with
     * its own text; any exception from dismiss is swallowed.
     */
    public void stopPlayLoadDialog() {
        try {
            if (custLoadDialog != null && custLoadDialog.isShowing()) {
                custLoadDialog.dismiss();
                custLoadDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 将服务器的用户分组及资料的分组修改成功的话，要将本地的用户）分组及资料的分组改掉,
     * 分到新的分组，群主不变，两者相同，（联系人，联系记录的信息都要改掉）联系记录的相关内容要改掉
     */
    class ThrUpdateLocal implements Runnable {
        /**
         * Shadows the activity's model field: within this class, model is the stored user node,
         * not the ContactInfo shown on screen.
         */
        GarreNiaUserNode model;
        /**
         * These also shadow the activity's crmid and pid and hold the values passed at
         * construction.
         */
        private int crmid, pid;
        private ContactInfo info;

        public ThrUpdateLocal(int crmid, int pid) {
            this.crmid = crmid;
            this.pid = pid;
        }

        public void run() {
            // Runs on a worker thread. The stored user node is reloaded by uid, moved to pid and
            // saved, then the contacts list is patched on the UI thread.
            model = GarreNiaUserNode.getUserLiteModelByUid(EcMoreInfoActivity.this, crmid);
            if (model != null) {// 内容要改
                model.setPid(pid);
                GarreNiaUserNode.insertOrUpdate(getApplicationContext(), model);
                handler.post(new Runnable() {
                    public void run() {
                        if (MainActivity.mainActivity.viewContacts != null
                                && MainActivity.mainActivity.viewContacts.contactData != null
                                && model != null) {
                            // oldPid is read when the posted Runnable runs, after updateGroupInfo
                            // has set it to the previous group; a value of 0 is passed as -1 and
                            // stays -1 afterwards.
                            if (oldPid == 0) {
                                oldPid = -1;
                                // 客户群的父id不是0，是-1
                            }
                            MainActivity.mainActivity.viewContacts.contactData
                                    .childUpdate(oldPid, model);
                        }
                    }
                });
            }
            // The ContactInfo row is updated whether or not the user node existed.
            info = ContactInfo.getContactInfo(EcMoreInfoActivity.this, crmid);
            if (info != null) {
                info.setPid(pid);
                ContactInfo.insertOrUpdate(EcMoreInfoActivity.this, info);
            }
        }
    }

    /**
     * Sends the change to the server. The loading dialog was started by onActivityResult, and
     * every failure path stops it. Code 100 moves the fields and the model to the new pid, while a
     * relogin code repeats the same request after a successful reLogin.
     */
    final void updateGroupInfo(final int crmid, final int pid,
            final String groupName) {
        HttpToolGarreNiaNode.updateGroupInfo(crmid, pid,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers,responseString, throwable);
                        Toast.makeText(EcMoreInfoActivity.instance, "修改失败", Toast.LENGTH_SHORT).show();
                        // 失败
                        stopPlayLoadDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonobject) {
                        super.onFailure(statusCode, headers, throwable, jsonobject);
                        Toast.makeText(EcMoreInfoActivity.instance, "修改失败", Toast.LENGTH_SHORT).show();
                        stopPlayLoadDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,JSONObject json) {
                        super.onSuccess(statusCode, headers, json);
                        // optInt yields 0 when ret is missing, which falls through to the failure
                        // branch.
                        int ret = json.optInt("ret");
                        if (ret == 100) {
                            isHasUpdate = true;
                            EcMoreInfoActivity.this.groupName = groupName;
                            tv_group_name.setText(groupName);
                            model.setClassID(pid);
                            model.setPid(pid);
                            // Inside this callback, pid is the new group id parameter and the
                            // activity's field is reached through EcMoreInfoActivity.this. oldPid
                            // must take the field's value before it is overwritten, because
                            // ThrUpdateLocal passes it to childUpdate.
                            oldPid = EcMoreInfoActivity.this.pid;
                            EcMoreInfoActivity.this.pid = pid;
                            Toast.makeText(EcMoreInfoActivity.instance, "修改成功", Toast.LENGTH_SHORT).show();
                            stopPlayLoadDialog();
                            // 首先，联系人要动（联系记录不动）
                            new Thread(new ThrUpdateLocal(crmid, pid)).start();

                        } else if (JsonAnaly.isReLogin(ret)) {
                            if (ToolClass.reLogin(GarreNiaApp.instance
                                    .getApplicationContext())) {
                                updateGroupInfo(crmid, pid, groupName);
                            } else {
                                Toast.makeText(EcMoreInfoActivity.instance,
                                        "修改失败", Toast.LENGTH_SHORT).show();
                                stopPlayLoadDialog();
                            }
                        } else {
                            Toast.makeText(EcMoreInfoActivity.instance,
                                    "修改失败", Toast.LENGTH_SHORT).show();
                            stopPlayLoadDialog();
                        }
                    }
                });
    }

    /**
     * Passes the current group name and id; the chosen group comes back to onActivityResult under
     * request 125 as groupId and groupName extras.
     */
    public void choiceGroup() {

        Bundle bundle = new Bundle();
        bundle.putString("groupName", groupName);
        bundle.putInt("groupId", pid);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(EcMoreInfoActivity.this, ChoiceGroupActivity.class);
        startActivityForResult(intent,
                125);
        enterAnim(EcMoreInfoActivity.this);
    }

    @Override
    public void finish() {
        // Sets the result only when isHasUpdate is true, before super.finish so that it is
        // delivered. Otherwise the caller receives the default result and no model.
        if (isHasUpdate) {
            Intent intent = new Intent();
            intent.putExtra("model", model);
            setResult(ConstOnActivityResultCode.RESPONECODE_EDIT_CLIENT_MORE, intent);
        }
        super.finish();
        exitAnim(this);
    }
}
