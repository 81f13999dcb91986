/*
 * Keeps expandAdapter.maps in step with the search-row checkboxes: checking adds the row's contact
 * under its f_friend_id, unchecking removes it, and the send button label then shows the count.
 * The contact is found by the row position captured when getView bound the row, indexed into the
 * search map's values.
 */
package com.garrenia.activity;

import android.widget.CompoundButton;

import com.garrenia.model.GarreNiaUserNode;

class SearchCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final AddFileContactActivity.SearchAdapter adapter;

	private int position;

	public SearchCheckedListener(final AddFileContactActivity.SearchAdapter searchadapter,
			int position) {

		this.adapter = searchadapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every row checkbox is inflated with the same id, so this matches the checkbox of any
		// search row.
		if (buttonView.getId() == adapter.cache.UpLoadCbox.getId()) {
			GarreNiaUserNode findNode = (GarreNiaUserNode) adapter.searMaps
					.values().toArray()[position];
			int uid = findNode.getF_friend_id();
			if (isChecked) { // 如果选中,则添加到数据源,如果没有选中则移除哪个数据
				if (AddFileContactActivity.expandAdapter != null
						&& AddFileContactActivity.expandAdapter.maps != null
						&& !AddFileContactActivity.expandAdapter.maps.containsKey(uid)) {
					AddFileContactActivity.expandAdapter.maps.put(uid, findNode);
				}
			} else {
				if (!isChecked && AddFileContactActivity.expandAdapter != null
						&& AddFileContactActivity.expandAdapter.maps != null
						&& AddFileContactActivity.expandAdapter.maps.containsKey(uid)) {
					// Removes by boxed Integer, the key type that put(uid) stored.
					AddFileContactActivity.expandAdapter.maps.remove(Integer.valueOf(uid));

				}
			}
			if (AddFileContactActivity.expandAdapter != null
					&& AddFileContactActivity.expandAdapter.maps != null) {
				// Example: two picked contacts give 确定(2); none gives plain 确定.
				adapter.activity.txtAddFileContact
						.setText(AddFileContactActivity.expandAdapter.maps.size() == 0 ? "确定"
								: "确定("
										+ AddFileContactActivity.expandAdapter.maps.size()
										+ ")");
				adapter.activity.txtAddFileContact.postInvalidate();
			}
		}
	}
}
