/*
 * Holds the data behind the contacts expandable list: an ordered list of group nodes, a map from
 * each group's key to a LinkedHashMap of that group's child nodes, and a uid-keyed cache of client
 * nodes. The constructor seeds one placeholder group and binds a ContactsAdapter. A later
 * loadGoupData call adds the client group and starts a worker that loads the groups;
 * loadClientData then fills their children. Workers build their results away from the list and
 * post the changes through GarreNiaApp.instance.handler. The insert, delete and update methods
 * edit these structures by key and notify the adapter, and static helpers build keys and open the
 * screen for a tapped node.
 */
package com.garrenia.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.TextView;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.EcFriendInfoActivityNew;
import com.garrenia.activity.EnterpriseDetailActivityNew;
import com.garrenia.activity.R;
import com.garrenia.adapter.ContactsAdapter;
import com.garrenia.adapter.ContactsAdapter.ContactsViewHolder;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.iface.ILayViewContacts.IDeleteClient;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.HanziToPinyin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class ViewContactData {
    /**
     * Cache from a node's uid (boxed Integer) to its GarreNiaUserNode. It is filled by the inserts
     * and updates below and read by getGarreniaUserNode, so a uid appears at most once here even
     * if it sits under several groups.
     */
    public LinkedHashMap clienLite = new LinkedHashMap();
    Activity activity;
    EcContactExListView exListView;
    public LayViewContacts layViewContacts;
    /**
     * Set to true by the client loader when its query returned at least one group of children. It
     * is written on the worker thread, not the posting handler.
     */
    public boolean isChildCount = false;
    /**
     * Group nodes in display order. Each node's company field holds its childMap key, built by
     * getGroupKey, which ties the two structures together.
     */
    public List groupList;
    /**
     * Group key to a LinkedHashMap of child key (see getChildKey) to child node. Insertion order
     * is kept, so children show in the order they were added.
     */
    public LinkedHashMap childMap;
    ContactsAdapter contactsAdapter;
    View viewSear;
    boolean loadClient = false;
    boolean loadFriend = false;
    boolean loadGroup = false;
    /**
     * Worker body started by loadChildData. It reads the stored groups, appends the "其他" node (uid
     * -1) and the shared-customers node (uid -3, carrying its count), and forces uType 2 on every
     * node. The keys therefore come out as "2_<uid>", for example "2_-1" and "2_-3".
     */
    Runnable ThrLoadGroupData = new Runnable() {

        @Override
        public void run() {
            List list = GarreNiaUserNode.getGroupList(activity.getApplicationContext(), 0, 1);
            GarreNiaUserNode shareNode = new GarreNiaUserNode(-3, "共享给我的客户", 1, 1);
            int count = GarreNiaUserNode.getShareCustomerCount(activity);
            shareNode.setCount(count);

            GarreNiaUserNode otherNode = new GarreNiaUserNode(-1, "其他", 1, 99999999);
            list.add(list.size(), otherNode);
            list.add(list.size(), shareNode);

            // Results go into local collections first, so the worker never touches groupList or
            // childMap while building.
            final List newGroups = new ArrayList();
            final LinkedHashMap newChildren = new LinkedHashMap();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                GarreNiaUserNode node = (GarreNiaUserNode) it.next();
                node.setuType(2);
                String key = getGroupKey(node.getuType(), node.getUid());
                node.setCompany(key);
                newGroups.add(node);
                newChildren.put(key, new LinkedHashMap());
            }

            // Mutation of the bound collections is done in the posted Runnable. loadGroup is set
            // only after the groups and their empty child maps exist, because loadClientData
            // checks it before starting the client loader.
            GarreNiaApp.instance.handler.post(new Runnable() {

                @Override
                public void run() {
                    groupList.addAll(newGroups);
                    childMap.putAll(newChildren);
                    setListViewAdapter();
                    loadGroup = true;
                    layViewContacts.loadListData();
                }
            });
        }

    };

    /**
     * Worker body that reloads all client children. It sends the uid -1 group and the uType 2
     * groups, together with clienLite, to getMapClientAndShare, which returns group key to child
     * map.
     */
    Runnable ThrLoadClientData = new Runnable() {

        @Override
        public void run() {

            List clientList = new ArrayList();
            GarreNiaUserNode shareNode = null;
            Iterator it = groupList.iterator();
            while (it.hasNext()) {
                GarreNiaUserNode node = (GarreNiaUserNode) it.next();
                // The uid -1 group is the one passed separately as shareNode; every other uType 2
                // group goes into clientList.
                if (node.getUid() == -1)
                    shareNode = node;
                else if (node.getuType() == 2)
                    clientList.add(node);
            }
            final LinkedHashMap clameLinked = GarreNiaUserNode.getMapClientAndShare(activity.getApplicationContext(), clientList, shareNode, clienLite);
            if (clameLinked.size() > 0) isChildCount = true;
            GarreNiaApp.instance.handler.post(new Runnable() {

                @Override
                public void run() {
                    // Each returned key is looked up in childMap and that group's map is emptied
                    // and refilled in place. This relies on the group loader having already
                    // created every key, which is why loadClientData waits for loadGroup.
                    Iterator it = clameLinked.keySet().iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        LinkedHashMap map = (LinkedHashMap) childMap.get(key);
                        map.clear();
                        map.putAll((LinkedHashMap) clameLinked.get(key));
                    }
                    contactsAdapter.notifyDataSetChanged();
                    layViewContacts.stopLayLoading();
                }
            });
        }
    };

    /**
     * The two ids are joined with a "_" separator: uId 12 and fid 34 give "12_34".
     */
    public static String getChildKey(int uId, int fid) {
        // This is the key for a child inside a group's map, so the same uid under two different
        // friend ids stays as two entries.
        StringBuilder sb = new StringBuilder();
        sb.append(uId).append("_").append(fid);
        return sb.toString();
    }

    public static GarreNiaUserNode getGarreniaUserNode(int uid) {
        // The lookup goes through the contacts view's current ViewContactData. It returns null
        // when that instance is absent or the uid was never cached.
        ViewContactData contactData = ControlBase.getViewContacts().contactData;
        if (contactData != null) {
            if (contactData.clienLite.containsKey(uid))
                return (GarreNiaUserNode) contactData.clienLite.get(uid);
        }
        return null;
    }

    public static String getGroupKey(int uType, int uId) {
        // Same "_" format as getChildKey: uType 2 and uId -3 give "2_-3". Group nodes store this
        // string in their company field, and childMap is keyed by it.
        return new StringBuilder().append(uType).append("_").append(uId).toString();
    }

    public static void startInfoActivity(GarreNiaUserNode node, Context context, int groupPos, int childPos) {
        Intent intent = new Intent();
        int groupType = node.getuType();
        // The branch is chosen by the node's uType. -1 and -2 open ChatActivity with flag 6 or 5
        // and clear the matching unread entry in the log list. 1 opens enterprise detail. 2, 5, 6
        // and any other value open a client or friend info screen.
        switch (groupType) {
            case -1: {
                intent.setClass(context, ChatActivity.class);
                intent.putExtra("uInfo", new ContactInfo(node.getUid(), 0, node.getUname()));
                intent.putExtra("flag", 6);
                context.startActivity(intent);
                BaseActivity.enterAnim(context);
                LayViewContactLog.setClearUnReadItem(node.getUid(), 6);
            }
            break;
            case -2: {
                intent.setClass(context, ChatActivity.class);
                intent.putExtra("uInfo", new ContactInfo(node.getUid(), 0, node.getUname()));
                intent.putExtra("flag", 5);
                context.startActivity(intent);
                BaseActivity.enterAnim(context);
                LayViewContactLog.setClearUnReadItem(node.getUid(), 5);
            }
            break;
            case 1: {
                intent.setClass(context, EnterpriseDetailActivityNew.class);
                intent.putExtra("tag_forceupdate", true);
                intent.putExtra("uid", node.getUid());
                intent.putExtra("uname", node.getUname());
                intent.putExtra("utype", 1);
                intent.putExtra("position", node.getCompany());
                // The mobile number is passed only when uDetialType is 0.
                if (node.getuDetialType() == 0)
                    intent.putExtra("number", node.getMobile());
                context.startActivity(intent);
                BaseActivity.enterAnim(context);
            }
            break;
            case 2: {
                intent.setClass(context, ClientInfoActivityNew.class);
                intent.putExtra("uid", node.getUid());
                intent.putExtra("uname", node.getUname());
                intent.putExtra("tag_forceupdate", true);
                intent.putExtra("utype", 2);
                intent.putExtra("firendID", node.getF_friend_id());
                intent.putExtra("number", node.getMobile());
                intent.putExtra("company", node.getCompany());
                // Type 2 passes the tapped group and child positions on to the info screen.
                intent.putExtra("groupPos", groupPos);
                intent.putExtra("childPos", childPos);
                context.startActivity(intent);
                BaseActivity.enterAnim(context);
            }
            break;
            case 5: {
                intent.setClass(context, ClientInfoActivityNew.class);
                intent.putExtra("uid", node.getUid());
                intent.putExtra("uname", node.getUname());
                intent.putExtra("tag_forceupdate", true);
                intent.putExtra("utype", 5);
                intent.putExtra("firendID", node.getF_friend_id());
                intent.putExtra("number", node.getMobile());
                // Unlike the type 2 branch, the company goes under the extra name "tv_company"
                // here, and no positions are passed.
                intent.putExtra("tv_company", node.getCompany());
                context.startActivity(intent);
                BaseActivity.enterAnim(context);
            }
            break;
            case 6: {
                // A friend entry is resolved to a client uid by its friend id. A positive uid
                // opens it as a type 2 client with positions; otherwise it opens the friend info
                // screen with only the friend id and name.
                int uid = GarreNiaUserNode.getUidByFriendId(context, node.getF_friend_id());
                if (uid > 0) {
                    intent.setClass(context, ClientInfoActivityNew.class);
                    intent.putExtra("tag_forceupdate", true);
                    intent.putExtra("utype", 2);
                    intent.putExtra("uid", uid);
                    intent.putExtra("firendID", node.getF_friend_id());
                    intent.putExtra("uname", node.getUname());
                    intent.putExtra("number", node.getMobile());
                    intent.putExtra("groupPos", groupPos);
                    intent.putExtra("childPos", childPos);
                    intent.putExtra("company", node.getCompany());
                } else {
                    intent.setClass(context, EcFriendInfoActivityNew.class);
                    intent.putExtra("utype", 6);
                    intent.putExtra("firendID", node.getF_friend_id());
                    intent.putExtra("uname", node.getUname());
                }
                context.startActivity(intent);
                BaseActivity.enterAnim(context);
            }
            break;
            default: {
                // Here the resolved uid is passed without a check and the screen is opened as type
                // 5.
                int uid = GarreNiaUserNode.getUidByFriendId(context, node.getF_friend_id());
                intent.setClass(context, ClientInfoActivityNew.class);
                intent.putExtra("utype", 5);
                intent.putExtra("uid", uid);
                intent.putExtra("firendID", node.getF_friend_id());
                intent.putExtra("uname", node.getUname());
                intent.putExtra("number", node.getMobile());
                intent.putExtra("company", node.getCompany());
                intent.putExtra("tag_forceupdate", true);
                context.startActivity(intent);
                BaseActivity.enterAnim(context);
            }
            break;
        }
    }

    /**
     * 子节点插入
     * @param list
     */
    public void childInsert(List list) {
        // Each node goes to the group keyed "2_<pid>". If that group is missing, it goes to
        // "2_-1". The adapter is notified once after the whole list.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            GarreNiaUserNode node = (GarreNiaUserNode) it.next();
            String key = getGroupKey(2, node.getPid());

            LinkedHashMap map = null;
            if (childMap.containsKey(key)) {
                map = (LinkedHashMap) childMap.get(key);
            } else {
                key = getGroupKey(2, -1);
                if (childMap.containsKey(key)) {
                    map = (LinkedHashMap) childMap.get(key);
                }
            }
            // Putting under an existing child key replaces the old node, so re-inserting the same
            // uid and friend id does not duplicate it.
            map.put(getChildKey(node.getUid(), node.getF_friend_id()).toString(), node);
            clienLite.put(node.getUid(), node);
        }
        contactsAdapter.notifyDataSetChanged();
    }

    /**
     * 子数据插入
     * @param list
     */
    public void childInsertDelete(List list) {
        // Applies a batch of adds and removes, with node.getState() true meaning add and false
        // meaning remove. Used for incremental client loads and as the DeleteClientDialog
        // callback.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            GarreNiaUserNode node = (GarreNiaUserNode) it.next();
            String key = getGroupKey(2, node.getPid());
            // Nodes of uType 5 always go to the shared group "2_-3", whatever their pid.
            if (node.getuType() == 5) key = getGroupKey(2, -3);

            LinkedHashMap map = null;
            if (childMap.containsKey(key)) {
                map = (LinkedHashMap) childMap.get(key);
            } else {
                key = getGroupKey(2, -1);
                if (childMap.containsKey(key))
                    map = (LinkedHashMap) childMap.get(key);
            }
            if (node.getState()) {
                map.put(getChildKey(node.getUid(), node.getF_friend_id()), node);
                clienLite.put(node.getUid(), node);
            } else {
                key = getChildKey(node.getUid(), node.getF_friend_id());
                if (map.containsKey(key)) {
                    map.remove(key);
                    clienLite.remove(node.getUid());
                }
            }
        }

        contactsAdapter.notifyDataSetChanged();
    }

    /**
     * 子数据更新
     * @param groupPos
     * @param childPos
     * @param dNode
     */
    @SuppressWarnings("unchecked")
    public void childUpdate(int groupPos, int childPos, GarreNiaUserNode dNode) {
        // A -1 in either position means the caller has no row to point at, so the whole view is
        // refreshed instead.
        if (groupPos == -1 || childPos == -1) {
            layViewContacts.refresh();
        } else {
            if (groupList.size() > groupPos) {
                GarreNiaUserNode groupNode = (GarreNiaUserNode) groupList.get(groupPos);
                GarreNiaUserNode cNode = contactsAdapter.getChild(groupPos, childPos);
                // If the parent id changed, the old entry is removed from the group at groupPos
                // and the new node is reinserted through childInsert under its new pid. Otherwise
                // the fields are copied into the existing node, so adapter references stay valid.
                if (cNode != null && (cNode.getPid() != dNode.getPid())) {
                    String key = getGroupKey(2, groupNode.getUid());
                    if (childMap.containsKey(key)) {
                        String childKey = getChildKey(cNode.getUid(), cNode.getF_friend_id());
                        ((LinkedHashMap) childMap.get(key)).remove(childKey);
                    }
                    List list = new ArrayList();
                    list.add(dNode);
                    childInsert(list);
                } else if (cNode != null) {
                    cNode.setUname(dNode.getUname());
                    cNode.setCompany(dNode.getCompany());
                    cNode.setF_face(dNode.getF_face());
                    cNode.setTel(dNode.getTel());
                    cNode.setMobile(dNode.getMobile());
                    cNode.setF_email(dNode.getF_email());
                    cNode.setF_call(dNode.getF_call());
                }
                // The contact log entry for the same uid gets the new name as well, whichever
                // branch ran.
                ControlBase.getViewContactLog().adapter.updateByUid(dNode.getUid(), dNode.getUname());
            }
            contactsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 子数据更新
     * @param dNode
     */
    @SuppressWarnings("unchecked")
    public void childUpdate(int uPid, GarreNiaUserNode dNode) {
        ControlBase.getViewContactLog().adapter.updateByUid(dNode.getUid(), dNode.getUname());
        clienLite.put(dNode.getUid(), dNode);
        // The current entry is looked up under "2_<uPid>", or "2_-3" for uType 5. It falls back to
        // "2_-1" when that group key is absent.
        String key = getGroupKey(2, uPid);
        if (dNode.getuType() == 5) key = getGroupKey(2, -3);

        GarreNiaUserNode cNode = null;
        String childKey = getChildKey(dNode.getUid(), dNode.getF_friend_id());
        if (childMap.containsKey(key)) {
            cNode = (GarreNiaUserNode) ((LinkedHashMap) childMap.get(key)).get(childKey);
        } else {
            key = getGroupKey(2, -1);
            cNode = (GarreNiaUserNode) ((LinkedHashMap) childMap.get(key)).get(childKey);
        }
        // The adapter is notified only when a matching child was found. A pid change moves the
        // child through childInsert, and otherwise the fields are copied in place.
        if (cNode != null) {
            if (cNode.getPid() != dNode.getPid()) {
                key = getGroupKey(2, uPid);
                if (childMap.containsKey(key))
                    ((LinkedHashMap) childMap.get(key)).remove(childKey);
                List list = new ArrayList();
                list.add(dNode);
                childInsert(list);
            } else {
                cNode.setUname(dNode.getUname());
                cNode.setCompany(dNode.getCompany());
                cNode.setF_face(dNode.getF_face());
                cNode.setTel(dNode.getTel());
                cNode.setMobile(dNode.getMobile());
                cNode.setF_email(dNode.getF_email());
                cNode.setF_call(dNode.getF_call());
            }
            contactsAdapter.notifyDataSetChanged();
        }
    }

    public ContactsAdapter getContactsAdapter() {
        return contactsAdapter;
    }

    /**
     * 分组更新
     * @param node
     */
    public void groupUpdate(GarreNiaUserNode node) {
        // Only the first group with the same uid is updated. Its pinyin is recomputed from the new
        // name so that sorting or searching by pinyin follows the rename.
        Iterator it = groupList.iterator();
        while (it.hasNext()) {
            GarreNiaUserNode dNode = (GarreNiaUserNode) it.next();
            if (dNode.getUid() == node.getUid()) {
                dNode.setUname(node.getUname());
                dNode.setUnamePinYin(HanziToPinyin.hanziToPinyin(node.getUname()));
                dNode.setF_face(node.getF_face());
                break;
            }
        }
        contactsAdapter.notifyDataSetChanged();
    }

    public void loadChildData() {
        // Each call starts a new thread, so repeated calls run the group loader again and append
        // its groups a second time.
        new Thread(ThrLoadGroupData).start();
    }

    /**
     * 加载客户数据
     */
    public void loadClientData(List list) {
        // A null or empty list asks for a full client reload, which starts only once the groups
        // are loaded. A non-empty list is applied as incremental adds and removes.
        if (list == null || list.size() == 0) {
            if (loadGroup)
                new Thread(ThrLoadClientData).start();
        } else {
            childInsertDelete(list);
        }
    }

    /**
     * 加载分组数据
     * @param list
     * @param isAfter
     */
    public void loadGoupData(List list, boolean isAfter) {
        // The call's effect depends on how far setup has got. With no collections it recreates the
        // placeholder group (uid -6). With only that placeholder it adds the "我的客户" group (uid -4)
        // and starts the group loader. Later calls apply group adds and removes from list.
        if (groupList == null || childMap == null) {
            groupList = new ArrayList();
            childMap = new LinkedHashMap();
            GarreNiaUserNode notAddNode = new GarreNiaUserNode();
            notAddNode.setUid(-6);
            notAddNode.setNodeType(-2);
            String key = getGroupKey(notAddNode.getuType(), notAddNode.getUid());
            notAddNode.setCompany(key);
            groupList.add(notAddNode);
            childMap.put(key, new LinkedHashMap());

        } else if (groupList.size() == 1) {
            GarreNiaUserNode clientNode = new GarreNiaUserNode();
            clientNode.setUid(-4);
            clientNode.setNodeType(-1);
            clientNode.setUname("我的客户");
            String key = getGroupKey(clientNode.getuType(), clientNode.getUid());
            clientNode.setCompany(key);
            groupList.add(clientNode);
            childMap.put(key, new LinkedHashMap());
            loadChildData();
        } else {
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    GarreNiaUserNode node = (GarreNiaUserNode) it.next();
                    // Nodes with a null state or uType 6 are skipped. A true state adds a group
                    // and a false state removes one.
                    if (node.getState() != null && node.getuType() != 6) {
                        if (node.getState()) {
                            String key = getGroupKey(2, node.getUid());
                            clienLite.put(node.getUid(), node);
                            GarreNiaUserNode nodeNew = new GarreNiaUserNode(node);
                            nodeNew.setCompany(key);
                            // A new group is a copy of the given node with its key set as company.
                            // It is inserted just after the position held in
                            // contactsAdapter.clientIndex, with an empty child map.
                            groupList.add(contactsAdapter.clientIndex + 1, nodeNew);
                            childMap.put(key, new LinkedHashMap());
                        } else {
                            if (isAfter) {
                                // The loop walks backwards so that removing index i does not shift
                                // the entries still to be checked. Every group with the uid is
                                // removed, not just the first.
                                for (int i = groupList.size() - 1; i >= 0; i--) {
                                    GarreNiaUserNode nodeD = (GarreNiaUserNode) groupList.get(i);
                                    if (nodeD.getUid() == node.getUid()) {
                                        groupList.remove(i);
                                    }
                                }
                            }
                            // Before the removed group's child map is dropped, its children are
                            // merged into a "其他" group: uid -1 for uType 2, uid -7 otherwise. The
                            // merge happens only if that group's key exists in childMap.
                            if (childMap.containsKey(node.getCompany())) {
                                LinkedHashMap map = (LinkedHashMap) childMap.get(node.getCompany());
                                if (node.getuType() == 2) {
                                    GarreNiaUserNode otherNode = new GarreNiaUserNode(-1, "其他", 1, 99999999);
                                    String key = getGroupKey(otherNode.getuType(), otherNode.getUid());
                                    if (childMap.containsKey(key))
                                        ((LinkedHashMap) childMap.get(key)).putAll(map);
                                } else {
                                    GarreNiaUserNode otherNode = new GarreNiaUserNode(-7, "其他", 1, 99999999);
                                    String key = getGroupKey(otherNode.getuType(), otherNode.getUid());
                                    if (childMap.containsKey(key))
                                        ((LinkedHashMap) childMap.get(key)).putAll(map);
                                }
                                childMap.remove(node.getCompany());
                            }
                        }
                    }
                }
            }
            // The list data is reloaded after any batch, even when list was null.
            layViewContacts.loadListData();
        }
    }

    public void removeGroup(String company) {
        // Only the first group whose company key matches is removed. Its childMap entry stays, and
        // the adapter is not notified here.
        for (int i = 0; i < groupList.size(); i++) {
            GarreNiaUserNode node = (GarreNiaUserNode) groupList.get(i);
            if (node.getCompany().equals(company)) {
                groupList.remove(i);
                break;
            }
        }
    }

    public void setGroupSort(List list) {
        // The existing list object is cleared and refilled rather than the field being reassigned,
        // so any holder of the same list sees the new order.
        groupList.clear();
        groupList.addAll(list);
        contactsAdapter.notifyDataSetChanged();
    }

    public void setListViewAdapter() {
        // On the first call this builds the pinned group header from group 0's name, so groupList
        // must not be empty. It then creates and binds the adapter. Later calls only notify.
        if (contactsAdapter == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View headerView = inflater.inflate(R.layout.res_contacts_group_itme, exListView, false);
            TextView tv_name = (TextView) headerView.findViewById(R.id.tv_group_itme);
            tv_name.setText(((GarreNiaUserNode) groupList.get(0)).getUname());
            ContactsViewHolder holder = new ContactsViewHolder();
            holder.name = tv_name;
            headerView.setTag(holder);
            exListView.setHeaderView(headerView);
            exListView.setGroupIndicator(null);
            contactsAdapter = new ContactsAdapter(activity, this, exListView, viewSear);
            exListView.setAdapter(contactsAdapter);
        } else {
            contactsAdapter.notifyDataSetChanged();
        }
    }

    public ViewContactData(Activity activity, EcContactExListView exListView, View viewSear, LayViewContacts layViewContacts) {
        this.layViewContacts = layViewContacts;
        this.viewSear = viewSear;
        this.activity = activity;
        this.exListView = exListView;
        // Dividers and a transparent cache hint are set once for the list, and the two listeners
        // are attached before any data exists.
        exListView.setCacheColorHint(Color.TRANSPARENT);
        exListView.setDivider(activity.getResources().getDrawable(R.drawable.ec_line));
        exListView.setChildDivider(activity.getResources().getDrawable(R.drawable.ec_line));
        exListView.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView arg0, View view, int group, int childPosition, long arg4) {
                // Positions come from the row's R.id.gropo and R.id.childpo tags set by the
                // adapter, not from the callback's group and childPosition arguments.
                int groupPos = (Integer) view.getTag(R.id.gropo);
                int childPos = (Integer) view.getTag(R.id.childpo);
                GarreNiaUserNode node = contactsAdapter.getChild(groupPos, childPos);
                // With uiType 0 a tap opens the node's screen. Any other uiType acts as a
                // selection mode that toggles the row's checkbox and reports it to the adapter.
                if (ViewContactData.this.layViewContacts.uiType == 0) {
                    startInfoActivity(node, ViewContactData.this.activity, groupPos, childPos);
                } else {
                    ContactsViewHolder holder = (ContactsViewHolder) view.getTag();
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    contactsAdapter.searItemOnClick(groupPos, childPos, node, holder.checkBox);
                }
                return false;
            }
        });
        exListView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                // Rows whose R.id.gropo tag is not an Integer are ignored. The long click is
                // always consumed by returning true, so no click follows it.
                if (ViewContactData.this.layViewContacts.uiType == 0 && view.getTag(R.id.gropo) instanceof Integer) {
                    int groupPos = (Integer) view.getTag(R.id.gropo);
                    int childPos = (Integer) view.getTag(R.id.childpo);
                    GarreNiaUserNode node = contactsAdapter.getChild(groupPos, childPos);
                    // Only client nodes of uType 2 or 5 can be deleted. The dialog's result list
                    // is fed to childInsertDelete, where entries with a false state are removed.
                    if (node.getuType() == 2 || node.getuType() == 5) {
                        IDeleteClient lister = new IDeleteClient() {

                            @Override
                            public void OnResult(List list) {
                                childInsertDelete(list);
                            }
                        };
                        new DeleteClientDialog(ViewContactData.this.activity, groupPos, childPos, node, lister);
                    }
                }
                return true;
            }
        });

        // The placeholder group (uid -6) must be in place before setListViewAdapter, which reads
        // group 0 for the header. It also leaves groupList at size 1, so the next loadGoupData
        // call adds the client group.
        groupList = new ArrayList();
        childMap = new LinkedHashMap();
        GarreNiaUserNode notAddNode = new GarreNiaUserNode();
        notAddNode.setUid(-6);
        notAddNode.setNodeType(-2);
        String key = getGroupKey(notAddNode.getuType(), notAddNode.getUid());
        notAddNode.setCompany(key);
        groupList.add(notAddNode);
        childMap.put(key, new LinkedHashMap());

        setListViewAdapter();

    }

}
