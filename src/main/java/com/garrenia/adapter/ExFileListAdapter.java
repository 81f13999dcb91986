/*
 * Backs an expandable contact picker in which groups come from a name array and children come from
 * a parallel list of GarreNiaUserNode lists. Each child row shows a name, or a fallback number,
 * plus a checkbox. Ticking a checkbox, directly or by clicking the row, adds or removes that
 * contact in the shared maps selection, keyed by friend id. It then rewrites the confirm text on
 * AddFileContactActivity.instance when that instance is set. The current user's own row hides its
 * checkbox, and reNewList swaps the child data without touching maps, so ticks persist by id
 * across refreshes.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.AddFileContactActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.model.GarreNiaUserNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件列表
 */
public class ExFileListAdapter extends BaseExpandableListAdapter {
    /**
     * Child rows come from mListData, one inner List of GarreNiaUserNode per group. The number of
     * groups and their titles come from groupName instead.
     */
    private Context mContext; // 上下文
    /**
     * Only its length sets the group count, so it may hold more names than mListData has lists;
     * getChildrenCount reports 0 for the extra groups.
     */
    private String[] groupName; // 列表名称
    /**
     * Keyed by the contact's friend id, with its GarreNiaUserNode as value. Entries survive
     * reNewList because they do not depend on row position.
     */
    public HashMap maps = new HashMap(); // 复选过的表项
    /**
     * Raw outer list indexed by group position, each element a List of GarreNiaUserNode, so every
     * read casts twice; the check listeners read it again at click time, not at bind time.
     */
    public List mListData; // 列表数据
    /**
     * Holder of the most recently bound child row, overwritten on every getChildView call;
     * CheckBoxCheckedListener reads it only to get the checkbox id.
     */
    ViewHolder cache = null;

    /**
     * 构造
     *
     * @param context   上下文
     * @param groupName 列表名称
     * @param listData  列表数据
     */
    public ExFileListAdapter(Context context, String[] groupName, List listData) {
        // A null listData becomes an empty list so the size checks in getChildrenCount work before
        // reNewList supplies data.
        mContext = context;
        this.groupName = groupName;
        if (listData != null) {
            mListData = listData;
        } else {
            mListData = new ArrayList();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // List.get throws IndexOutOfBoundsException when either position is past the data.
        return ((List) mListData.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position within its group, so ids repeat across groups, which matches
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Holder pattern: a fresh row looks its views up once and stores them in the tag, and a
        // recycled row reads them back from the tag.
        if (convertView == null) {
            cache = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ec_file_group_item, null);
            cache.tvSearchUserName = (TextView) convertView.findViewById(R.id.tvSearchUserName);
            cache.tvUpload = (TextView) convertView.findViewById(R.id.tvUpload);
            cache.tvPhoneNumber = (TextView) convertView.findViewById(R.id.tvPhoneNumber);
            cache.UpLoadCbox = (CheckBox) convertView.findViewById(R.id.cboxUpLoad);
            cache.spareUserName = (TextView) convertView
                    .findViewById(R.id.txtSpareSearchUserName);
            convertView.setTag(cache);
        } else {
            cache = (ViewHolder) convertView.getTag();
        }

        // Same lookup as getChild; the cast holds only if every inner list holds GarreNiaUserNode.
        GarreNiaUserNode child = (GarreNiaUserNode) ((List) mListData.get(groupPosition)).get(childPosition);
        // 联系人姓名展示;如果不存在用手机或电话代替
        if (child.getUname().trim().equals("")) {
            // A blank or whitespace-only name switches to the single spare label, with mobile
            // preferred over tel: mobile "" and tel "123" shows "123", and both empty shows an
            // empty label.
            cache.spareUserName.setVisibility(View.VISIBLE);
            cache.tvSearchUserName.setVisibility(View.GONE);
            cache.tvPhoneNumber.setVisibility(View.GONE);
            if (!child.getMobile().equals("")) {
                cache.spareUserName.setText(child.getMobile());
            } else if (!child.getTel().equals("")) {
                cache.spareUserName.setText(child.getTel());
            } else {
                cache.spareUserName.setText("");
            }
        } else {
            // Restores the name and phone labels only when this recycled row was last bound in
            // spare mode; freshly inflated rows keep their layout visibility.
            if (cache.spareUserName.getVisibility() == View.VISIBLE) {
                cache.spareUserName.setVisibility(View.GONE);
                cache.tvSearchUserName.setVisibility(View.VISIBLE);
                cache.tvPhoneNumber.setVisibility(View.VISIBLE);
            }
            cache.tvSearchUserName.setText(child.getUname());
            // 手机号显示;如果不存在用电话代替
            if (!child.getMobile().equals("")) {
                // When mobile is empty, tel is shown even if it is empty too, leaving a blank
                // phone label.
                cache.tvPhoneNumber.setText(String.valueOf(child.getMobile()));
            } else {
                cache.tvPhoneNumber.setText(String.valueOf(child.getTel()));
            }
        }
        // 复选事件
        cache.UpLoadCbox.setOnCheckedChangeListener(null);
        // 自己的话无法选择
        if (child.getUid() == GarreNiaApp.getMyUID()) {

            // The current user's row cannot be picked: the checkbox is hidden and the hint shows
            // empty text; a row click listener left over from recycling does nothing here, since
            // ItemClickListener toggles only a visible checkbox.
            cache.UpLoadCbox.setVisibility(View.GONE);
            cache.tvUpload.setText("");
            cache.tvUpload.setVisibility(View.VISIBLE);
        } else {
            // Other rows hide the hint that a recycled self row may have left visible.
            if (cache.tvUpload.getVisibility() == View.VISIBLE) {
                cache.tvUpload.setVisibility(View.GONE);
            }
            // 设置对应的复选框状态
            if (cache.UpLoadCbox.getVisibility() == View.GONE)
                cache.UpLoadCbox.setVisibility(View.VISIBLE);

            // setChecked runs while the listener is cleared above, so restoring a recycled row's
            // state does not edit maps; the fresh listener is attached only after this.
            if (maps != null
                    && maps.containsKey(child.getF_friend_id())) {
                cache.UpLoadCbox.setChecked(true);
            } else {
                cache.UpLoadCbox.setChecked(false);
            }

            // The listener captures this row's group and child positions, and a new one replaces
            // the last on each bind, so a recycled checkbox acts for the row it now shows.
            cache.UpLoadCbox.setOnCheckedChangeListener(new CheckBoxCheckedListener(this, groupPosition, childPosition));
            // 整列点击事件
            convertView.setOnClickListener(new ItemClickListener(this, cache));
        }
        // The same view comes back, with its tag holding the holder for the next reuse.
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no data every group reports 0. Otherwise a group past the data also reports 0.
        // For example, 3 group names and 2 data lists make group 2 report 0.
        return mListData.size() == 0 ? 0
                : mListData.size() > groupPosition ? ((List) mListData
                .get(groupPosition)).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the plain group name string, not the counted title built in getGroupView.
        return groupName[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groupName.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // convertView is ignored and a new title view is inflated on every call.
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.ec_file_group_title, null);

        TextView textView = (TextView) convertView
                .findViewById(R.id.expandableListViewTitle);

        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.expandableTitleIcon);
        // The arrow reflects the expanded state passed in by the list on each redraw.
        if (!isExpanded) {
            imageView.setImageResource(R.drawable.ec_arrowhead_closed);
        } else {
            imageView.setImageResource(R.drawable.ec_arrowhead_open);
        }

        // The title is the group name followed by its child count, e.g. a group with 3 contacts
        // reads name(3人).
        textView.setText(groupName[groupPosition] + "("
                + getChildrenCount(groupPosition) + "人)");

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because child ids are only positions within a group.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 数据刷新
     */
    public void reNewList(List list) {
        // 设置数据
        mListData = list;

        // 列表刷新
        this.notifyDataSetChanged();
    }

    /**
     * 显示复选框选择的checkBox选择
     */
    static class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * The adapter whose maps and mListData this listener updates.
         */
        final ExFileListAdapter adapter;
        private int groupPosition;
        private int childPosition;

        /**
         * Positions are fixed at bind time; the contact is looked up when the box changes.
         */
        public CheckBoxCheckedListener(ExFileListAdapter exFileListAdapter, int groupPosition, int childPosition) {
            super();
            this.adapter = exFileListAdapter;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Every row checkbox is found by R.id.cboxUpLoad, so this compares equal ids and
            // passes for each row; the captured positions, not this check, pick the contact.
            if (buttonView.getId() == adapter.cache.UpLoadCbox.getId()) {
                // Re-reads the contact from the current mListData at the captured positions, so it
                // relies on the data not having been swapped since the row was bound.
                GarreNiaUserNode child = (GarreNiaUserNode) ((List) adapter.mListData
                        .get(groupPosition)).get(childPosition);
                int fid = child.getF_friend_id();
                // 选中则把对应联系人纳入maps；取消选中则删除
                if (isChecked) {
                    // Puts only when absent, so the node first stored for a friend id stays in
                    // maps.
                    if (!adapter.maps.containsKey(fid)) {
                        adapter.maps.put(fid, child);
                    }
                } else if (adapter.maps.containsKey(fid)) {
                    // Unticking removes the id; the key is the id alone, so any node for that id
                    // is dropped.
                    adapter.maps.remove(fid);
                }
                //更新确定文字
                if (AddFileContactActivity.instance != null) {
                    // Shows 确定 when nothing is selected and 确定(n) otherwise, e.g. two ticked
                    // contacts give 确定(2); this is skipped while the activity's static instance is
                    // null.
                    AddFileContactActivity.instance.txtAddFileContact.setText(adapter.maps.size() == 0 ? "确定" : "确定(" + adapter.maps.size() + ")");
                    AddFileContactActivity.instance.txtAddFileContact.postInvalidate();
                }
            }
        }

    }

    /**
     * 整列点击事件，切换复选框状态
     */
    static class ItemClickListener implements View.OnClickListener {
        /**
         * Toggles through the holder of the row it was made for, not through the adapter's shared
         * cache.
         */
        final ExFileListAdapter adapter;
        ViewHolder cache;

        public ItemClickListener(ExFileListAdapter exFileListAdapter, ViewHolder cache) {
            super();
            this.adapter = exFileListAdapter;
            this.cache = cache;
        }

        @Override
        public void onClick(View v) {
            // setChecked fires CheckBoxCheckedListener, so a row click updates maps and the
            // confirm text exactly like a direct tap; hidden checkboxes are left alone.
            if (cache.UpLoadCbox.getVisibility() == View.VISIBLE) {
                if (cache.UpLoadCbox.isChecked()) {
                    cache.UpLoadCbox.setChecked(false);
                } else {
                    cache.UpLoadCbox.setChecked(true);
                }
            }
        }

    }

    // 表项ViewHolder
    final static class ViewHolder {
        TextView tvSearchUserName;// 显示联系人姓名
        TextView tvUpload;// 无法选择时显示的提示文字
        TextView tvPhoneNumber;// 显示联系人的手机或电话
        CheckBox UpLoadCbox;// 上传复选框
        TextView spareUserName;// 备用姓名显示；姓名不存在时显示电话代替
    }
}
