/*
 * Confirm-button handler of the delete dialog. Unless the tap is a fast repeat, it shows a loading
 * dialog and asks the activity to delete the group at the adapter's clickPostion.
 */
package com.garrenia.adapter;

import android.view.View;

import com.garrenia.activity.GroupManagementActivity;
import com.garrenia.tool.CommonUtils;

class ConfirmDelClick implements View.OnClickListener {
	final DelBtnClick delBtnClick;

	ConfirmDelClick(DelBtnClick delBtnClick) {
		this.delBtnClick = delBtnClick;
	}

	@Override
	public void onClick(View v) {
		// clickPostion was set by DelIconClick, so this deletes the row whose delete icon was
		// tapped last.
		if (!CommonUtils.isFastDoubleClick()) {
			((GroupManagementActivity) delBtnClick.adapter.context)
					.startPlayLoadDialog("正在删除...");

			((GroupManagementActivity) delBtnClick.adapter.context)
					.delClientGroup(delBtnClick.adapter
							.getItem(delBtnClick.adapter.clickPostion));
		}
	}
}
