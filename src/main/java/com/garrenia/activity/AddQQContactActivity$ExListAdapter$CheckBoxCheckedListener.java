/*
 * Reacts to a QQ friend row's checkbox by adding or removing that friend in the adapter's shared
 * selection map, keyed by friend ID. A check is undone with a toast once the map already holds the
 * activity's import limit. Accepted changes are mirrored into the activity's chosen-contacts
 * strip, and each event ends by refreshing the import button's count. The group and child
 * positions are fixed when the adapter binds the row, so the listener resolves the same child each
 * time.
 */
package com.garrenia.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.model.QQFriendsModel;

/**
 * QQ联系人适配器对应复选框点击事件
 *
 */
class AddQQContactActivity$ExListAdapter$CheckBoxCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    /**
     * adapter
     */
    AddQQContactActivity$ExListAdapter adapter;
    /**
     * 一级标题
     */
    private int groupPosition;
    /**
     * 二级标题
     */
    private int childPosition;

    public AddQQContactActivity$ExListAdapter$CheckBoxCheckedListener(
            AddQQContactActivity$ExListAdapter adapter, int groupPosition,
            int childPosition) {
        super();
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Every row inflates the same layout, so this id test matches the checkbox of any row, not
        // only the one in the last bound holder.
        if (buttonView.getId() == adapter.cache.UpLoadCbox.getId()) {
            QQFriendsModel qqFriendsModel = (QQFriendsModel) adapter
                    .getChild(groupPosition, childPosition);
            int qqid = qqFriendsModel.getFriendID();
            if (isChecked) {
                // Example: with the default limit of 50 and 50 friends selected, a 51st check is
                // reverted; setChecked(false) re-enters this listener unchecked, and since that
                // friend is not in the map nothing is removed.
                if (adapter.maps.size() >= adapter.activity.single_import_max) {
                    buttonView.setChecked(false);
                    Toast.makeText(adapter.activity,
                            adapter.activity.getString(R.string.maxSingleImp_tiptext,adapter.activity.single_import_max),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // A friend already in the map is not added to the strip a second time.
                    if (!adapter.maps.containsKey(qqid)) {
                        adapter.maps.put(qqid, qqFriendsModel);
                        adapter.activity.contactChoiceView.chanage(adapter.activity.mImageWorker.getBitemap(qqFriendsModel
                                .getFaceUrl()),
                                qqFriendsModel.getNickName(),
                                qqFriendsModel.getFriendID(), 15);
                    }
                }
            } else {
                if (!isChecked) {
                    if (adapter.maps.containsKey(qqid)) {
                        adapter.maps.remove(qqid);

                        adapter.activity.contactChoiceView.chanage(adapter.activity.mImageWorker.getBitemap(qqFriendsModel
                                .getFaceUrl()),
                                qqFriendsModel.getNickName(),
                                qqFriendsModel.getFriendID(), 16);
                    }
                }
            }

            // Also runs after a rejected check, so the label keeps matching the map size.
            adapter.activity.updateImportText(adapter.maps.size());
        }
    }
}
