/*
 * Feeds the two-level QQ contact list: groups come from a list of QQGroupModel, and each group's
 * children come from a map of group ID to an ordered map of friend ID to model. The group row
 * whose ID is -1 is drawn as a search box that opens the activity's search view, and it is never
 * shown as a floating header. Child rows are bound through a reused view holder, and the checkbox
 * state is restored from the shared selection map before a fresh CheckBoxCheckedListener is
 * attached. Callers swap data with reNewAll or reNewList, which keep the passed collections and
 * redraw.
 */
package com.garrenia.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.adapter.BaseEcContactAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ECPortraitView;
import com.garrenia.control.EcContactExListView.IphoneTreeHeaderAdapter;
import com.garrenia.model.QQFriendsModel;
import com.garrenia.model.QQGroupModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 适配器
 *
 */
class AddQQContactActivity$ExListAdapter extends BaseEcContactAdapter
        implements IphoneTreeHeaderAdapter {
    /**
     * Selected friends, as friend ID to QQFriendsModel; read and changed by the checkbox listener
     * and by the activity's import, search-pick, strip-delete and post-import reset paths.
     */
    public HashMap maps = new HashMap<>();
    private Context mContext;
    private List groupName;
    /**
     * Group ID to a LinkedHashMap of friend ID to QQFriendsModel; the inner map's insertion order
     * is the child order on screen.
     */
    private LinkedHashMap qqFriends = new LinkedHashMap();
    /**
     * Holder of the most recently created or reused row; each getExChildView call overwrites it.
     */
    AddQQContactActivity$ViewHolder cache = null;
    /**
     * 所属activity
     */
    final AddQQContactActivity activity;

    /**
     * 构造适配器
     */
    public AddQQContactActivity$ExListAdapter(AddQQContactActivity a, Context mContext,
                            List groupName) {
        super();
        this.activity = a;
        this.mContext = mContext;
        this.groupName = groupName;
        setListView(mContext, a.exListView);
    }

    @Override
    public Object getExChild(int groupPosition, int childPosition) {
        // Copies the group's friends to an array on every call, so the cost grows with group size.
        // Example: a group whose friends were inserted as A, B, C returns C for childPosition 2.
        Object key = groupName.get(groupPosition);
        LinkedHashMap child = (LinkedHashMap) qqFriends
                .get(((QQGroupModel) key).getGroupID());

        Object[] children = child.values().toArray();

        return children[childPosition];
    }

    @Override
    public long getExChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getExChildView(final int groupPosition,
                               final int childPosition, boolean isLastChild, View convertView,
                               ViewGroup parent) {
        if (convertView == null) {
            cache = new AddQQContactActivity$ViewHolder(this.activity);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(
                    R.layout.view_qqcontact_listitem, null);
            cache.nickName = (TextView) convertView
                    .findViewById(R.id.qqcontact_nickName);
            cache.remarkName = (TextView) convertView
                    .findViewById(R.id.qqcontact_remarkName);
            cache.userFace = (ECPortraitView) convertView
                    .findViewById(R.id.qqcontact_face);
            cache.tvUpload = (TextView) convertView
                    .findViewById(R.id.qqcontact_state_tv);
            cache.UpLoadCbox = (CheckBox) convertView
                    .findViewById(R.id.qqcontact_state_cb);
            convertView.setTag(cache);
        } else {
            cache = (AddQQContactActivity$ViewHolder) convertView.getTag();
        }

        QQFriendsModel qqFriendsModel = (QQFriendsModel) this.getChild(
                groupPosition, childPosition);
        cache.nickName.setText(qqFriendsModel.getNickName() + "");// 设置昵称
        cache.remarkName.setText(qqFriendsModel.getRemarkName() + "");// 设置备注名
        cache.qqid = qqFriendsModel.getFriendID(); // 设置qqid
        cache.userFace.showImage(qqFriendsModel.getFaceUrl(),
                qqFriendsModel.getNickName(), activity.mImageWorker, false);
        // The listener is removed before setChecked so that restoring this row's state does not
        // fire the listener left by the row this view last showed and change the selection map.
        cache.UpLoadCbox.setOnCheckedChangeListener(null);
        // ConfirmID 0 marks a friend not yet imported, which gets a checkbox; changeContactState
        // sets it to 1 after import, and a status text then replaces the checkbox.
        if (qqFriendsModel.getConfirmID() == 0) {
            if (cache.tvUpload.getVisibility() == 0)
                cache.tvUpload.setVisibility(View.GONE);
            if (cache.UpLoadCbox.getVisibility() == View.GONE)
                cache.UpLoadCbox.setVisibility(View.VISIBLE);
            if (maps != null && maps.containsKey(qqFriendsModel.getFriendID())) {
                cache.UpLoadCbox.setChecked(true);
            } else {
                cache.UpLoadCbox.setChecked(false);
            }
        } else {
            if (cache.tvUpload.getVisibility() == View.GONE)
                cache.tvUpload.setVisibility(View.VISIBLE);
            if (cache.UpLoadCbox.getVisibility() == View.VISIBLE)
                cache.UpLoadCbox.setVisibility(View.GONE);
            // The status text tells whether the current user or someone else imported this friend.
            if (qqFriendsModel.getConfirmUid() == GarreNiaApp.getMyUID()) {
                cache.tvUpload.setText(activity.getString(R.string.contact_uploaded));
            } else {
                cache.tvUpload.setText(activity.getString(R.string.contact_uploaded_trans));
            }
        }

        cache.UpLoadCbox
                .setOnCheckedChangeListener(new AddQQContactActivity$ExListAdapter$CheckBoxCheckedListener(
                        this, groupPosition, childPosition));

        // Stored under a second key as well, so the activity's child-click handler can fetch the
        // holder from the clicked view.
        convertView.setTag(R.id.tag_first, cache);
        return convertView;
    }

    @Override
    public int getExChildrenCount(int arg0) {
        int count = 0;
        // Zero children before any friends are loaded and for a group without a friend map; the
        // search group's map stays empty, so it shows none.
        if (qqFriends.size() == 0) {
            count = 0;
        } else {
            if (qqFriends.containsKey(((QQGroupModel) groupName.get(arg0))
                    .getGroupID())) {
                LinkedHashMap hashMap = (LinkedHashMap) qqFriends
                        .get(((QQGroupModel) groupName.get(arg0))
                                .getGroupID());
                count = hashMap.size();
            }
        }

        return count;
    }

    @Override
    public Object getExGroup(int groupPosition) {
        return groupName.get(groupPosition);
    }

    @Override
    public int getExGroupCount() {
        return groupName.size();
    }

    @Override
    public long getExGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getExGroupView(final int groupPosition,
                               boolean isExpanded, View convertView, ViewGroup parent) {
        View view;

        // A new view is inflated for every group row; convertView is not reused here.
        if (((QQGroupModel) groupName.get(groupPosition)).getGroupID() == -1) {
            // 搜索分组
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.view_search_qqcontact, null);
            View layout_search = view
                    .findViewById(R.id.linear_inWhichEntry);
            layout_search.setOnClickListener(new View.OnClickListener() {// 进入搜索

                @Override
                public void onClick(View v) {
                    activity.cViewSearch.showCVSearch();
                    activity.cViewSearch.enterSearch();
                }
            });
        } else {
            // 正常分组
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.view_contact_listgroup, null);
            TextView textView = (TextView) view.findViewById(R.id.name);
            ImageView groupImag = (ImageView) view
                    .findViewById(R.id.group_indicator);

            if (!isExpanded) {
                groupImag.setImageResource(R.drawable.contact_expand_down);
            } else { // 展开
                groupImag.setImageResource(R.drawable.contact_expand_up);

            }

            // The group name is followed by text_contactnum filled with the child count, e.g. 12
            // for a group of 12 friends.
            textView.setText(((QQGroupModel) groupName.get(groupPosition))
                    .getGroupName()
                    + activity.getString(R.string.text_contactnum,
                            getChildrenCount(groupPosition)));
        }
        return view;
    }

    public void configureTreeHeader(View headView, int groupPosition,
                                    int childPosition, int alpha) {
        // The floating header collapses to zero size at position 0 and for any search group; other
        // positive positions get the list's header size and the same name-and-count text as the
        // group row. The inner else only catches negative positions.
        if (groupPosition == 0 || // 第一个为搜索
                (groupPosition > 0 && (((QQGroupModel) groupName.get(groupPosition))
                        .getGroupID() == -1))) {
            headView.layout(0, 0, 0, 0);
        } else {
            if (groupPosition > 0) {
                headView.layout(0, 0,
                        activity.exListView.getmHeaderViewWidth(),
                        activity.exListView.getmHeaderViewHeight());
                ((TextView) headView.findViewById(R.id.name))
                        .setText(((QQGroupModel) groupName
                                .get(groupPosition)).getGroupName()
                                + activity.getString(R.string.text_contactnum,
                                        getChildrenCount(groupPosition)));
            } else {
                headView.layout(0, 0, 0, 0);
            }
        }

    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * 重设所有数据并刷新
     */
    public void reNewAll(List groupName, LinkedHashMap qqFriends) {
        // Both arguments are kept by reference, so later changes to them show after the next
        // notifyDataSetChanged.
        this.groupName = groupName;
        this.qqFriends = qqFriends;
        this.notifyDataSetChanged();
    }

    /**
     * 重设下级数据并刷新(groupName数据不变)
     */
    public void reNewList(LinkedHashMap qqFriends) {
        // dispatchFriends calls this with the activity's map after filling it; the first call
        // replaces the empty map the adapter starts with.
        this.qqFriends = qqFriends;
        this.notifyDataSetChanged();
    }

    @Override
    public void onHeadViewClick(int groupPosition, int status) {
        // These header hooks only defer to BaseEcContactAdapter.
        super.onHeadViewClick(groupPosition, status);
    }

    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        return super.getHeadViewClickStatus(groupPosition);
    }

    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        return super.getTreeHeaderState(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
