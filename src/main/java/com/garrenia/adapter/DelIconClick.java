/*
 * Handles a tap on a row's delete icon. It shows the adapter's shared popup beside that row and
 * records the row's position for the later delete.
 */
package com.garrenia.adapter;

import android.view.View;

import com.garrenia.activity.R;
import com.garrenia.control.MyPopupWindow;

class DelIconClick implements View.OnClickListener {
	final ManageGroupAdapter adapter;
	private final View delBtn;
	private final View view;
	private final int pos;

	DelIconClick(ManageGroupAdapter adapter, View delBtn, View view, int pos) {
		this.adapter = adapter;
		this.delBtn = delBtn;
		this.view = view;
		this.pos = pos;
	}
	@Override
	public void onClick(View v) {
		// The popup is built once, with the delBtn of the first row tapped, and reused for all
		// later rows.
		if (adapter.popup == null) {
			adapter.popup = MyPopupWindow.getInstance(
					adapter.context,
					delBtn,
					R.style.tipsanim, true);
		}
		adapter.popup.showPopRight(view, -25, -25);
		// ConfirmDelClick reads this stored position to pick the group to delete.
		adapter.clickPostion = pos;
	}
}
