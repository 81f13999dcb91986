package com.garrenia.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garrenia.tool.CommonUtils;

/**
 * Opens ChoiceContactActivity with type 4 and the node, expecting a result in onActivityResult. It
 * is ignored on a fast double click or before members have loaded and the adapter exists.
 */
class GroupMembersActivity$TxtAddOnClick implements OnClickListener {

	@Override
	public void onClick(View v) {
		if (CommonUtils.isFastDoubleClick())
			return;
		if (activity.adapter != null && activity.concilNode != null) {
			Intent intent = new Intent();
			intent.setClass(activity, ChoiceContactActivity.class);
			intent.putExtra("type", 4);
			intent.putExtra("concilNode", activity.concilNode);
			activity.startActivityForResult(intent, 0);
			BaseActivity.enterAnim(GroupMembersActivity.instance);
		}
	}

	final GroupMembersActivity activity;

	GroupMembersActivity$TxtAddOnClick(GroupMembersActivity activity) {
		this.activity = activity;
	}
}
