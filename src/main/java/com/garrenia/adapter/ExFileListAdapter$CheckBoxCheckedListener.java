package com.garrenia.adapter;

import android.widget.CompoundButton;

import com.garrenia.activity.AddFileContactActivity;
import com.garrenia.model.GarreNiaUserNode;

import java.util.List;

/**
 * 显示复选框选择的checkBox选择
 */
class ExFileListAdapter$CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Positions are captured at bind time. The contact is looked up in adapter.mListData only when
     * the box changes.
     */
    final ExFileListAdapter adapter;
    private int groupPosition;
    private int childPosition;

    public ExFileListAdapter$CheckBoxCheckedListener(ExFileListAdapter exFileListAdapter, int groupPosition, int childPosition) {
        super();
        this.adapter = exFileListAdapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Every row checkbox shares the cboxUpLoad id, so this compares ids, not instances, and it
        // holds for any row of this layout.
        if (buttonView.getId() == adapter.cache.UpLoadCbox.getId()) {
            GarreNiaUserNode child = (GarreNiaUserNode) ((List) adapter.mListData
                    .get(groupPosition)).get(childPosition);
            int fid = child.getF_friend_id();
            // 选中则把对应联系人纳入maps；取消选中则删除
            if (isChecked) {
                // Stored only when absent, so the first node put for a friend id is kept.
                if (!adapter.maps.containsKey(fid)) {
                    adapter.maps.put(fid, child);
                }
            } else if (adapter.maps.containsKey(fid)) {
                adapter.maps.remove(fid);
            }
            //更新确定文字
            if (AddFileContactActivity.instance != null) {
                // Shows the selection count; for example, 3 picked gives "确定(3)". This is skipped
                // when there is no activity instance, but maps is still updated.
                AddFileContactActivity.instance.txtAddFileContact.setText(adapter.maps.size() == 0 ? "确定" : "确定(" + adapter.maps.size() + ")");
                AddFileContactActivity.instance.txtAddFileContact.postInvalidate();
            }
        }
    }

}
