package com.garrenia.adapter;

import android.widget.CompoundButton;

import com.garrenia.activity.AddSmsContactActivity;
import com.garrenia.model.GarreNiaUserNode;

import java.util.List;

/**
 * 显示复选框选择的checkBox选择
 */
class ExListAdapter$CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Positions are captured at bind time. The contact is looked up in adapter.mListData only when
     * the box changes.
     */
    final ExListAdapter adapter;
    private int groupPosition;
    private int childPosition;

    public ExListAdapter$CheckBoxCheckedListener(ExListAdapter exListAdapter, int groupPosition, int childPosition) {
        super();
        this.adapter = exListAdapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Every row checkbox shares the cboxUpLoad id, so this compares ids and holds for any row
        // of this layout.
        if (buttonView.getId() == adapter.cache.UpLoadCbox.getId()) {
            GarreNiaUserNode child = (GarreNiaUserNode) ((List) adapter.mListData
                    .get(groupPosition)).get(childPosition);
            String mobile = child.getMobile();
            // Must match the key rule in getChildView: mobile first, then tel.
            if (mobile.equals(""))
                mobile = child.getTel();
            // 选中则把对应联系人纳入maps；取消选中则删除
            if (isChecked) {
                //选中时判断是否包含该表项,如果不包含，写入
                if (!adapter.maps.containsKey(mobile)) {
                    // If another contact already holds this number, its node stays stored.
                    // Unchecking either contact removes the shared entry.
                    adapter.maps.put(mobile, child);
                }
            } else if (!isChecked && adapter.maps.containsKey(mobile)) {//取消选中判断是否包含该表项
                adapter.maps.remove(mobile);
            }
            //更新确定文字
            if (AddSmsContactActivity.instance != null) {
                // Shows the selection count; for example, 3 picked gives "确定(3)". This is skipped
                // without an activity instance, but maps is still updated.
                AddSmsContactActivity.instance.txtAddPhoneContact.setText(adapter.maps.size() == 0 ? "确定" : "确定(" + adapter.maps.size() + ")");
                AddSmsContactActivity.instance.txtAddPhoneContact.postInvalidate();
            }
        }
    }

}
