/*
 * Lets the user pick contacts for a discussion group: it creates a new group when groupUid is 0,
 * or adds members to the existing group passed as the "concilNode" extra. onCreate builds the
 * views, then starts InitDataAnsy to load the current members into expandAdapter.hasMaps and
 * QueryThread to load company staff and friends, and asks the service whether the PC client is
 * online. Picked contacts live in expandAdapter.maps, keyed by friend id, which the search list,
 * its checkbox listener and the choice bar all read and change. Confirming sends one create-or-add
 * request, and MyHandler handles the reply on the main thread.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.adapter.ExDiscussAndGroupAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.control.ContactChoiceSelectView;
import com.garrenia.control.ExListView;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ConcilMember;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint({
        "HandlerLeak", "HandlerLeak", "DefaultLocale"
})
public class AddDiscussGroupActivity extends BaseActivity implements ContactChoiceSelectView.IUserOption, IMessage {

    EditText searchInput;//查询框
    FrameLayout searchFralayout;
    ListView searchListView;
    FrameLayout exFralayout;
    ExListView exListView;
    public TextView txtAddPhoneContact;
    LinearLayout searchClean;
    // Receives background and service results: what 14 for contact lists, 24 for the PC online
    // state and 61 for the create-or-add reply.
    MyHandler handler = null;
    // Zero means create mode and a positive id means add mode. InitDataAnsy sets it from
    // concilNode, and MyHandler sets it from the id returned after a create.
    int groupUid = 0;
    ExDiscussAndGroupAdapter expandAdapter;
    ConcilNode concilNode;
    SearchAdapter searchAdapter;
    // Shown before a request is sent. MyHandler dismisses it when reply 61 arrives, and
    // createDiscussGroup dismisses it when fewer than two contacts are picked.
    CustLoadDialog custLoadDialog;
    // Title built by createDiscussGroup, for example "[4人]A,B,C". MyHandler reads it again after a
    // successful create and passes it to UpdateGroupAnsy.
    public StringBuilder stringBuilder;
    // ConcilMember rows rebuilt for each request. MyHandler saves them locally only after the
    // server reports success.
    public List members;

    // Updated by modelPcOnLine. While it is true, both confirm buttons refuse to send and show a
    // toast that depends on the mode.
    boolean isPcOnline = false;
    private LinearLayout layPCOnlinePrompt;
    // Static handle set in onCreate and cleared in finish. It supplies the dialog context and the
    // context used by InitDataAnsy and UpdateGroupAnsy.
    public static AddDiscussGroupActivity instance;
    public ContactChoiceSelectView cantactchoice_view;

    public void layLoadingInit() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarreNiaApp.currentPage = this;
        setContentView(R.layout.list_view_activity);
        instance = this;
        cantactchoice_view = (ContactChoiceSelectView) findViewById(R.id.cantactchoice_view);

        // The choice bar gets mode 4 and this confirm handler. The checks run in order: an empty
        // selection, more than 100 picks, then the PC being online; only after all three pass is
        // the request sent.
        cantactchoice_view.init(this, 4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                if (expandAdapter.maps == null || expandAdapter.maps.size() == 0) {
                    Toast.makeText(AddDiscussGroupActivity.this, "讨论组必须2个人以上", Toast.LENGTH_SHORT)
                            .show();
                } else if (expandAdapter.maps.size() > 100) {
                    Toast.makeText(getApplicationContext(), "上传联系人过多，请重新上传", Toast.LENGTH_SHORT).show();
                } else {
                    if (isPcOnline) {
                        if (groupUid > 0) {
                            Toast.makeText(getApplicationContext(), "PC端在线，不能添加讨论组成员", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "PC端在线，不能创建讨论组", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    custLoadDialog = ToolClass.getDialog(AddDiscussGroupActivity.instance, "");
                    custLoadDialog.show();
                    // A positive groupUid adds the picks to the existing group, and zero creates a
                    // new one.
                    if (groupUid > 0) {
                        addDiscussGroup(expandAdapter.maps);
                    } else if (groupUid == 0) {
                        createDiscussGroup(expandAdapter.maps);
                    }
                }
            }
        });

        // Created before QueryThread starts and before the service call, because both post their
        // results to this handler.
        handler = new MyHandler(this);
        String title = getIntent().getStringExtra("title");
        if (title != null && !title.equals("")) {
            ((TextView) findViewById(R.id.txtTitle)).setText(title);
        }
        setupView();
        // When the extra is present, the screen is in add mode. InitDataAnsy then sets groupUid in
        // the background.
        concilNode = (ConcilNode) getIntent().getSerializableExtra("concilNode");
        if (concilNode != null) {
            new InitDataAnsy(this, concilNode).execute();
        }
        new QueryThread(this).start();
        // The reply comes back through sendMessage as what 24 and ends in modelPcOnLine.
        Communication.sendService(ConstCommRequest.REQUEST_GetPcOnLineState, GarreNiaApp.getMyUID(), this);
    }

    /**
     * 处理 PC端在线状态 事件
     */
    final void modelPcOnLine(boolean isOnline) {
        // Shows or hides the PC-online banner. Clicking the banner opens PcExitActivity only while
        // isPcOnline is true.
        if (isOnline) {
            isPcOnline = true;
            layPCOnlinePrompt.setVisibility(View.VISIBLE);
        } else {
            isPcOnline = false;
            layPCOnlinePrompt.setVisibility(View.GONE);
        }
    }


    private void setupView() {
        layLoadingInit();

        layPCOnlinePrompt = (LinearLayout) findViewById(R.id.layPCOnlinePrompt);
        layPCOnlinePrompt.setOnClickListener(new LayPCOnlinePromptOnClick(this));

        exFralayout = (FrameLayout) findViewById(R.id.fralayout);
        exListView = (ExListView) findViewById(R.id.ListViewList);
        exListView.setFadingEdgeLength(0);
        exListView.setCacheColorHint(Color.TRANSPARENT);
        exListView.setDivider(this.getResources().getDrawable(R.drawable.evt_expanalist_view_line_bg));
        exListView.setChildDivider(this.getResources().getDrawable(R.drawable.evt_expanalist_view_line_bg));
        // These labels must match the order in which QueryThread appends child lists: staff first,
        // then friends.
        String[] strgroup = {"我的公司", "我的好友",};
        expandAdapter = new ExDiscussAndGroupAdapter(this, strgroup, null, null);
        exListView.setAdapter(expandAdapter);
        // Works as an accordion: every other group is collapsed, then the clicked group is
        // toggled. Returning true stops the list's own expand handling. The collapse flag is set
        // only when group 0 closes.
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                int groupCount = exListView.getAdapter().getCount();
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        exListView.collapseGroup(i);
                    }
                }
                if (exListView.collapseGroup(groupPosition)) {
                    if (groupPosition == 0) {
                        exListView.collapse = true;
                    }
                } else {
                    exListView.expandGroup(groupPosition);
                }
                exListView.setSelectedGroup(groupPosition);
                return true;
            }
        });

        txtAddPhoneContact = (TextView) findViewById(R.id.txtAddPhoneContact);
        // This button is hidden but runs the same confirm checks as the choice bar.
        // SearchCheckBoxListener keeps its label in step with the number of picks.
        txtAddPhoneContact.setVisibility(View.INVISIBLE);
        txtAddPhoneContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                if (expandAdapter.maps == null || expandAdapter.maps.size() == 0) {
                    Toast.makeText(AddDiscussGroupActivity.this, "讨论组必须2个人以上", Toast.LENGTH_SHORT)
                            .show();
                } else if (expandAdapter.maps.size() > 100) {

                    Toast.makeText(getApplicationContext(), "上传联系人过多，请重新上传", Toast.LENGTH_SHORT).show();
                } else {
                    if (isPcOnline) {
                        if (groupUid > 0) {
                            Toast.makeText(getApplicationContext(), "PC端在线，不能添加讨论组成员", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "PC端在线，不能创建讨论组", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    custLoadDialog = ToolClass.getDialog(AddDiscussGroupActivity.instance, "");
                    custLoadDialog.show();
                    if (groupUid > 0) {
                        addDiscussGroup(expandAdapter.maps);
                    } else if (groupUid == 0) {
                        createDiscussGroup(expandAdapter.maps);
                    }
                }
            }
        });
        searchInput = (EditText) findViewById(R.id.search_box);

        // searchClean and searchFralayout are assigned further down. The watcher reads them only
        // after the text is edited, which happens after setupView has returned.
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or blank text returns to the grouped tree and clears the results. Any
                // other text shows the search list and runs search() again on every edit.
                if (searchInput.getText().toString().trim().equals("")) {
                    if (searchFralayout.getVisibility() == View.VISIBLE) {
                        searchFralayout.setVisibility(View.GONE);
                        exFralayout.setVisibility(View.VISIBLE);
                    }
                    searchClean.setVisibility(View.INVISIBLE);
                    searchAdapter.clearList();
                    exListView.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                } else {
                    if (searchFralayout.getVisibility() == View.GONE) {
                        searchFralayout.setVisibility(View.VISIBLE);
                        exFralayout.setVisibility(View.GONE);
                    }
                    searchClean.setVisibility(View.VISIBLE);
                    if (exListView.getVisibility() == View.VISIBLE) {
                        exListView.setVisibility(View.GONE);
                    }
                    if (searchListView.getVisibility() == View.GONE) {
                        searchListView.setVisibility(View.VISIBLE);
                    }
                    search();

                }
            }
        });

        searchClean = (LinearLayout) findViewById(R.id.ivSearchClean);
        searchClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                if (v.getVisibility() == View.VISIBLE) {
                    ToolClass.hideInputMethod(AddDiscussGroupActivity.this, searchInput);
                    // Clearing the text also fires afterTextChanged, which hides the search list.
                    // The steps below repeat that reset.
                    searchInput.setText("");
                    if (searchFralayout.getVisibility() == View.VISIBLE) {
                        searchFralayout.setVisibility(View.GONE);
                        exFralayout.setVisibility(View.VISIBLE);
                    }

                    v.setVisibility(View.INVISIBLE);
                    searchAdapter.clearList();
                }
            }
        });
        searchFralayout = (FrameLayout) findViewById(R.id.search_list);
        searchListView = (ListView) findViewById(R.id.search_ListViewList);
        searchListView.setFadingEdgeLength(0);
        searchListView.setCacheColorHint(Color.TRANSPARENT);
        searchListView.setDivider(this.getResources().getDrawable(R.drawable.evt_expanalist_view_line_bg));
        searchListView.setDividerHeight(0);
        // Starts with an empty map, so the list is blank until the first search.
        searchAdapter = new SearchAdapter(this, this, null);
        searchListView.setAdapter(searchAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchAdapter != null) {
            searchAdapter = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    // The key is trimmed and lowercased, and the results of both lookups are merged into one map.
    // Friends are keyed by mobile number and are put in after the staff results, so a friend whose
    // mobile equals an existing key replaces that entry.
    public void search() {
        String key = this.searchInput.getText().toString().trim().toLowerCase();
        HashMap map = new HashMap();
        HashMap map1 = EcUserLiteNode.getSearKeyToGarreniaUserNodeMap(this, key);
        List<GarreNiaUserNode> eclist = GarreNiaUserNode.getGarreniaSearchFirendList(this, key);
        map.putAll(map1);
        for (int i = 0; i < eclist.size(); i++) {
            map.put(eclist.get(i).getMobile(), eclist.get(i));
        }
        searchAdapter.reNewList(map);
    }

    // Static entry point used by MyHandler after a successful create reply.
    public static void updateGroupAnsy(List list, String title,
                                       int createTime, ConcilNode con, Context context, int uid) {
        new UpdateGroupAnsy(list, title, createTime, con, context, uid)
                .execute();
    }

    // IMessage callback. It wraps the object in a Message whose what is the flag, so MyHandler
    // processes it on the main looper.
    @Override
    public void sendMessage(Object object, int flag) {
        handler.sendMessage(handler.obtainMessage(flag, object));

    }

    // Builds an int array of the picked friend ids (the Integer map keys) and a member row for
    // each one under groupUid with type 1. The payload is [false, groupUid, ids, title], and the
    // title's count is existing plus new members. For example, 3 existing and 2 picked give the
    // prefix "[5人]".
    final void addDiscussGroup(HashMap map) {
        Set entrySet = map.entrySet();
        Iterator iterator = entrySet.iterator();
        int[] capacity = new int[map.size()];
        int index = 0;
        if (members == null) {
            members = new ArrayList();
        } else {
            members.clear();
        }
        while (iterator.hasNext()) {
            Map.Entry enter = (Map.Entry) iterator.next();
            capacity[index] = (Integer) (enter.getKey());
            GarreNiaUserNode eclitenode = (GarreNiaUserNode) enter.getValue();
            ConcilMember member = getConcilMemberFromGarreniaNode(eclitenode,
                    groupUid, 1);
            members.add(member);
            index++;
        }
        // Nothing is sent unless at least one id is positive and the screen is in add mode.
        if (!intArrayIsEmpty(capacity) && groupUid > 0) {
            ArrayList addList = new ArrayList();
            addList.add(false);
            addList.add(groupUid);
            addList.add(capacity);
            String title = concilNode.getName();
            // When the title starts with "[", everything after the first "]" is kept. For example,
            // "[3人]a]b" yields "a]b".
            if (title.contains("]") && (!(title == null))
                    && (!("".equals(title)))
                    && title.startsWith("[")) {
                addList.add(String.format("[%s人]%s",
                        String.valueOf(expandAdapter.hasMaps.size()
                                + expandAdapter.maps.size()),
                        title.substring(title.indexOf("]") + 1)));
            } else {
                addList.add(String.format("[%s人]%s",
                        String.valueOf(expandAdapter.hasMaps.size()
                                + expandAdapter.maps.size()), title));
            }
            Communication.sendServiceList(
                    ConstCommRequest.REQUEST_CREATE_OR_ADD_DISCUSSGROUP, addList,
                    AddDiscussGroupActivity.this);
        }
    }

    // Static variant for callers outside this screen. The map keys are Strings parsed to ints, and
    // the count comes from concilNode.getCounts(). It returns [title, members] when a request was
    // sent, or only [members] when it was not.
    public static List addDiscussGroup(Context context, HashMap map,
                                       ConcilNode concilNode) {
        List ret = new ArrayList();
        Set set = map.entrySet();
        Iterator iterator = set.iterator();
        int[] capacity = new int[map.size()];
        int index = 0;
        List list = new ArrayList();
        while (iterator.hasNext()) {
            Map.Entry enter = (Map.Entry) iterator.next();
            capacity[index] = Integer.parseInt((String) enter.getKey());
            GarreNiaUserNode eclitenode = (GarreNiaUserNode) enter.getValue();
            ConcilMember member = getConcilMemberFromGarreniaNode(eclitenode,
                    concilNode.getId(), 1);
            list.add(member);
            index++;
        }
        // The title is added to ret only in this branch, so callers tell the two outcomes apart by
        // the size of the list.
        if (!intArrayIsEmpty(capacity) && concilNode.getId() > 0) {
            ArrayList addList = new ArrayList();
            String title;
            addList.add(false);
            addList.add(concilNode.getId());
            addList.add(capacity);
            title = concilNode.getName();
            if (title.contains("]") && (!(title == null))
                    && (!("".equals(title)))
                    && title.startsWith("[")) {
                title = String.format("[%s人]%s",
                        String.valueOf(concilNode.getCounts()),
                        title.substring(title.indexOf("]") + 1));
                addList.add(title);
            } else {
                title = String.format("[%s人]%s",
                        String.valueOf(concilNode.getCounts()), title);
                addList.add(title);
            }
            ret.add(title);
            Communication.sendServiceList(
                    ConstCommRequest.REQUEST_CREATE_OR_ADD_DISCUSSGROUP, addList,
                    context);
        }
        ret.add(list);
        return ret;
    }

    // Needs at least two picks. The id array has one extra slot for the user's own id, so the
    // count in the title is picks plus one. Up to the first three names in map iteration order
    // follow it, joined by commas. For example, picking A, B, C and D gives "[5人]A,B,C". The
    // payload is [true, groupUid, sorted ids, title].
    final void createDiscussGroup(HashMap map) {
        if (!(map.size() < 2)) {
            Set set = map.entrySet();
            Iterator iterator = set.iterator();
            int[] capacity = new int[map.size() + 1];
            int index = 0;
            if (members == null) {
                members = new ArrayList();
            } else {
                members.clear();
            }
            stringBuilder = new StringBuilder();
            stringBuilder.append("[")
                    .append(String.valueOf(capacity.length)).append("人]");
            while (iterator.hasNext()) {
                Map.Entry enter = (Map.Entry) iterator.next();
                capacity[index] = (Integer) (enter.getKey());
                GarreNiaUserNode eclitenode = (GarreNiaUserNode) enter.getValue();
                ConcilMember member = getConcilMemberFromGarreniaNode(eclitenode,
                        groupUid, 1);
                members.add(member);
                switch (index) {
                    case 0:
                        stringBuilder.append(eclitenode.getUname());
                        break;
                    case 1:
                        stringBuilder.append(",").append(eclitenode.getUname());
                        break;
                    case 2:
                        stringBuilder.append(",").append(eclitenode.getUname());
                        break;
                }
                index++;
            }
            // The user's own id fills the last slot before the array is sorted.
            capacity[capacity.length - 1] = GarreNiaApp.getMyUID();
            /**
             * 添加自己到成员列表
             */
            members.add(new ConcilMember(groupUid, GarreNiaApp.getMyUID(),
                    GarreNiaApp.myName, 1));
            Arrays.sort(capacity);
            if (capacity.length > 0
                    && stringBuilder.length() > 0) {
                ArrayList addList = new ArrayList();
                addList.add(true);
                addList.add(groupUid);
                addList.add(capacity);
                addList.add(stringBuilder.toString());
                Communication.sendServiceList(
                        ConstCommRequest.REQUEST_CREATE_OR_ADD_DISCUSSGROUP, addList,
                        AddDiscussGroupActivity.this);
            }
        } else {
            if (custLoadDialog != null) {
                custLoadDialog.dismiss();
            }
            Toast.makeText(this, "讨论组必须2个人以上", Toast.LENGTH_SHORT).show();
        }
    }

    // Static variant whose map must already hold at least three entries. The count is map.size()
    // with no extra slot, and the keys are Strings parsed to ints. fromUid is sent as the second
    // payload element and used as each member's concil id. It returns [title, members], or null
    // after a toast.
    public static List createDiscussGroup(Context context, HashMap map,
                                          int fromUid) {
        List ret = new ArrayList();
        if (!(map.size() < 3)) {
            Set set = map.entrySet();
            Iterator iterator = set.iterator();
            int[] capacity = new int[map.size()];
            int index = 0;
            String key;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[").append(String.valueOf(capacity.length))
                    .append("人]");
            List list = new ArrayList();
            while (iterator.hasNext()) {
                Map.Entry enter = (Map.Entry) iterator.next();
                key = (String) (enter.getKey());
                GarreNiaUserNode eclitenode = (GarreNiaUserNode) enter.getValue();
                ConcilMember member = getConcilMemberFromGarreniaNode(eclitenode,
                        fromUid, 1);
                list.add(member);
                switch (index) {
                    case 0:
                        stringBuilder.append(eclitenode.getUname());
                        break;
                    case 1:
                        stringBuilder.append(",").append(eclitenode.getUname());
                        break;
                    case 2:
                        stringBuilder.append(",").append(eclitenode.getUname());
                        break;
                }
                capacity[index] = Integer.parseInt(key);
                index++;
            }
            Arrays.sort(capacity);
            ret.add(stringBuilder.toString());
            if (capacity.length > 0
                    && stringBuilder.length() > 0) {
                ArrayList addList = new ArrayList();
                addList.add(true);
                addList.add(fromUid);
                addList.add(capacity);
                addList.add(stringBuilder.toString());
                Communication.sendServiceList(
                        ConstCommRequest.REQUEST_CREATE_OR_ADD_DISCUSSGROUP, addList,
                        context);
            }
            ret.add(list);
        } else {
            Toast.makeText(context, "讨论组必须2个人以上", Toast.LENGTH_SHORT).show();
            ret = null;
        }
        return ret;
    }

    // Copies the friend id and name from the user node. The caller supplies the group id and the
    // member type.
    public static ConcilMember getConcilMemberFromGarreniaNode(
            GarreNiaUserNode node, int fid, int type) {
        ConcilMember member = new ConcilMember();
        member.setConcilid(fid);
        member.setMemberid(node.getF_friend_id());
        member.setName(node.getUname());
        member.setType(type);
        return member;
    }

    // Returns false as soon as any element is positive. Otherwise, including for an empty array,
    // it returns true. For example, [0, -1] gives true and [0, 7] gives false.
    public static boolean intArrayIsEmpty(int[] array) {
        boolean empty = true;
        for (int i = 0; i < array.length; i++) {
            if (array[i] > 0) {
                empty = false;
                break;
            } else {
                empty = true;
            }
        }
        return empty;
    }

    // Clears the static handle so later lookups of instance see null.
    @Override
    public void finish() {
        instance = null;
        super.finish();
    }

    // On every touch-down outside searchInput's on-screen rectangle, the keyboard is hidden while
    // some view has focus. The event is still passed on normally.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                int[] loc = new int[2];
                searchInput.getLocationOnScreen(loc);
                if (loc[0] <= event.getRawX()
                        && loc[0] + searchInput.getWidth() >= event.getRawX()
                        && loc[1] <= event.getRawY()
                        && loc[1] + searchInput.getHeight() >= event.getRawY()) {

                } else {
                    ToolClass.hideInputMethod(this, searchInput);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // Called by the choice bar when a chip is removed. The int is boxed to an Integer, matching
    // the keys that SearchCheckBoxListener puts into maps.
    @Override
    public void onDelete(int f_friend_id) {
        expandAdapter.maps.remove(f_friend_id);
        expandAdapter.notifyDataSetChanged();
    }
}
