/*
 * Backs an expandable contact picker for numbers: groups come from a name array, children from a
 * parallel list of GarreNiaUserNode lists, and each row shows a name or a fallback number plus a
 * checkbox. Selection lives in maps, keyed by the contact's mobile, or tel when mobile is empty.
 * Contacts sharing a number therefore tick and untick together. Changing a checkbox, directly or
 * by clicking the row, updates maps and the confirm text on AddSmsContactActivity.instance when
 * that instance is set. Rows with neither number hide the checkbox and show a hint, and reNewList
 * swaps the data but keeps maps.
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
import com.garrenia.activity.AddSmsContactActivity;
import com.garrenia.model.GarreNiaUserNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 可多选联系人的ExpandableListView适配器
 */
public class ExListAdapter extends BaseExpandableListAdapter {
    /**
     * Child rows come from mListData, one inner List of GarreNiaUserNode per group. The number of
     * groups and their titles come from groupName.
     */
    private Context mContext; // 上下文
    /**
     * Only its length sets the group count, so it may list more groups than mListData holds;
     * getChildrenCount gives those extra groups 0.
     */
    private String[] groupName; // 列表名称
    /**
     * Raw outer list indexed by group position, each element a List of GarreNiaUserNode; the check
     * listeners read it again at change time.
     */
    public List mListData; // 列表数据
    /**
     * Keyed by the contact's number (mobile, or tel if mobile is empty), with its GarreNiaUserNode
     * as value. Contacts sharing a number share one entry.
     */
    public HashMap maps = new HashMap(); // 复选过的表项
    /**
     * Holder of the most recently bound child row, replaced on every getChildView call;
     * CheckBoxCheckedListener reads it only for the checkbox id.
     */
    ViewHolder cache = null;
    /**
     * 构造
     *
     * @param context   上下文
     * @param groupName 列表名称
     * @param listData  列表数据
     */
    public ExListAdapter(Context context, String[] groupName, List listData) {
        // A null listData becomes an empty list so getChildrenCount can test sizes before
        // reNewList runs.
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
        // The id is only the position within its group, so ids repeat across groups; hasStableIds
        // returns false to match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Holder pattern: a new row finds its views once and stores them in the tag, and a reused
        // row reads them back.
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

        // 联系人姓名展示;如果不存在用手机或电话代替
        GarreNiaUserNode child = (GarreNiaUserNode) ((List) mListData.get(groupPosition)).get(childPosition);
        // A blank or whitespace-only name uses the spare label alone, with mobile before tel:
        // mobile "" and tel "123" shows "123", and with no number the label is blank.
        if (child.getUname().trim().equals("")) {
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
            // Brings back the name and phone labels only when this reused row was last shown in
            // spare mode.
            if (cache.spareUserName.getVisibility() == View.VISIBLE) {
                cache.spareUserName.setVisibility(View.GONE);
                cache.tvSearchUserName.setVisibility(View.VISIBLE);
                cache.tvPhoneNumber.setVisibility(View.VISIBLE);
            }
            //联系人显示
            cache.tvSearchUserName.setText(child.getUname());
            // 手机号显示;如果不存在用电话代替
            if (!child.getMobile().equals("")) {
                // With an empty mobile, tel is shown even when it is empty as well.
                cache.tvPhoneNumber.setText(String.valueOf(child.getMobile()));
            } else {
                cache.tvPhoneNumber.setText(String.valueOf(child.getTel()));
            }
        }
        // 复选事件
        cache.UpLoadCbox.setOnCheckedChangeListener(null);
        //判断是否有号码
        String number = child.getMobile();
        // The number is mobile, or tel when mobile is empty; CheckBoxCheckedListener derives its
        // key the same way, and the two must agree for the tick state to match maps.
        if (number.equals("")) {
            number = child.getTel();
        }
        if (number.equals("")) {
            // A row with neither number cannot be picked: the checkbox is hidden and the hint text
            // is shown.
            cache.UpLoadCbox.setVisibility(View.GONE);
            cache.tvUpload.setText("没有号码无法导入");
            cache.tvUpload.setVisibility(View.VISIBLE);
        } else {
            if (cache.tvUpload.getVisibility() == View.VISIBLE) {
                // Rows with a number hide the hint that a reused no-number row may have left
                // visible.
                cache.tvUpload.setVisibility(View.GONE);
            }

            // 显示复选框
            if (cache.UpLoadCbox.getVisibility() == View.GONE) {
                cache.UpLoadCbox.setVisibility(View.VISIBLE);
            }
            // 设置对应的复选框状态
            if (maps != null
                    && maps.containsKey(number)) {
                // setChecked runs while the listener is cleared, so restoring state does not edit
                // maps; because the key is the number, every row sharing a ticked number shows as
                // ticked.
                cache.UpLoadCbox.setChecked(true);
            } else {
                cache.UpLoadCbox.setChecked(false);
            }
        }
        // A listener is attached on every row, including no-number rows, whose checkbox stays
        // hidden and so is not toggled by a row click.
        cache.UpLoadCbox.setOnCheckedChangeListener(new CheckBoxCheckedListener(this, groupPosition, childPosition));
        // 整列点击事件
        convertView.setOnClickListener(new ItemClickListener(this, cache));
        // Returns the same row view, with its tag holding the holder for reuse.
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no data every group reports 0. A group past the data also reports 0. For
        // example, 3 names and 2 lists make group 2 report 0.
        return mListData.size() == 0 ? 0
                : mListData.size() > groupPosition ? ((List) mListData
                .get(groupPosition)).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the bare group name, without the count shown in the title.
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
        // convertView is ignored and a title view is inflated on every call.
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.ec_file_group_title, null);

        TextView textView = (TextView) convertView
                .findViewById(R.id.expandableListViewTitle);

        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.expandableTitleIcon);
        // The arrow follows the expanded state given by the list on each redraw.
        if (!isExpanded) {
            imageView.setImageResource(R.drawable.ec_arrowhead_closed);
        } else {
            imageView.setImageResource(R.drawable.ec_arrowhead_open);
        }

        // The title appends the child count, e.g. a group of 3 contacts reads name(3人).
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
        final ExListAdapter adapter;
        private int groupPosition;
        private int childPosition;

        /**
         * Positions are fixed at bind time and resolved against mListData when the box changes.
         */
        public CheckBoxCheckedListener(ExListAdapter exListAdapter, int groupPosition, int childPosition) {
            super();
            this.adapter = exListAdapter;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Every row checkbox is found by R.id.cboxUpLoad, so the ids match for each row; the
            // captured positions choose the contact.
            if (buttonView.getId() == adapter.cache.UpLoadCbox.getId()) {
                // Reads the contact at the captured positions from the current mListData, which
                // assumes the data was not swapped since binding.
                GarreNiaUserNode child = (GarreNiaUserNode) ((List) adapter.mListData
                        .get(groupPosition)).get(childPosition);
                // Builds the key with the same mobile-then-tel rule as getChildView; a row with no
                // number yields an empty key, but its checkbox is hidden.
                String mobile = child.getMobile();
                if (mobile.equals(""))
                    mobile = child.getTel();
                // 选中则把对应联系人纳入maps；取消选中则删除
                if (isChecked) {
                    //选中时判断是否包含该表项,如果不包含，写入
                    if (!adapter.maps.containsKey(mobile)) {
                        // Puts only when absent, so with two contacts sharing 123, the first one
                        // ticked stays as that key's value.
                        adapter.maps.put(mobile, child);
                    }
                } else if (!isChecked && adapter.maps.containsKey(mobile)) {//取消选中判断是否包含该表项
                    // Unticking removes the number, which also unticks every other row with that
                    // number on its next bind.
                    adapter.maps.remove(mobile);
                }
                //更新确定文字
                if (AddSmsContactActivity.instance != null) {
                    // Shows 确定 with no selection and 确定(n) otherwise, e.g. 确定(2) for two numbers;
                    // skipped while the activity's static instance is null.
                    AddSmsContactActivity.instance.txtAddPhoneContact.setText(adapter.maps.size() == 0 ? "确定" : "确定(" + adapter.maps.size() + ")");
                    AddSmsContactActivity.instance.txtAddPhoneContact.postInvalidate();
                }
            }
        }

    }

    /**
     * 整列点击事件，切换复选框状态
     */
    static class ItemClickListener implements View.OnClickListener {
        /**
         * Toggles through the holder of the row it was made for, not the adapter's shared cache.
         */
        final ExListAdapter adapter;
        ViewHolder cache;

        public ItemClickListener(ExListAdapter exListAdapter, ViewHolder cache) {
            super();
            this.adapter = exListAdapter;
            this.cache = cache;
        }

        @Override
        public void onClick(View v) {
            // setChecked fires CheckBoxCheckedListener, so a row click updates maps like a direct
            // tap; no-number rows, whose checkbox is hidden, are left alone.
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
