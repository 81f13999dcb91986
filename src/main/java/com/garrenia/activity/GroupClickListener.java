/*
 * Makes the grouped contact list behave as an accordion: a tap on a group collapses every other
 * group and toggles the tapped one.
 */
package com.garrenia.activity;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	final AddFileContactActivity activity;

	GroupClickListener(final AddFileContactActivity addfilecontactactivity) {

		activity = addfilecontactactivity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		final int count = activity.exListView.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			if (i != groupPosition) {
				activity.exListView.collapseGroup(i);
			}
		}
		// collapseGroup returns true only if the group was expanded, so an open group closes and a
		// closed one opens.
		if (activity.exListView.collapseGroup(groupPosition)) {
			// 收起当前群组

			if (groupPosition == 0) {
				activity.exListView.collapse = true;
			}
		} else// 展开当前群组
		{
			activity.exListView.expandGroup(groupPosition);

		}
		activity.exListView.setSelectedGroup(groupPosition);
		// Returning true consumes the tap, so the list's default toggle does not undo this one.
		return true;

	}
}
