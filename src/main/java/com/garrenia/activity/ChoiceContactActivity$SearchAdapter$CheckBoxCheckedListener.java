/*
 * Keeps the activity's selection map in step with a search result row's checkbox. Only events from
 * a view whose id matches the cached choiceCbox are handled. Checking adds the row's item under
 * its uid string and tells select_view with code 15. Unchecking removes it with code 16, and the
 * confirm label then shows the new count.
 */
package com.garrenia.activity;

import android.widget.CompoundButton;

import com.garrenia.model.GarreNiaUserNode;

	class ChoiceContactActivity$SearchAdapter$CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
		final ChoiceContactActivity$SearchAdapter adapter;
		public ChoiceContactActivity$SearchAdapter$CheckBoxCheckedListener(
				ChoiceContactActivity$SearchAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		private int position;

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if(buttonView.getId()==adapter.cache.choiceCbox.getId()) {
			GarreNiaUserNode item = (GarreNiaUserNode) adapter.getItem(position);
			if (item != null) {
				int uid = item.getUid();
				if (isChecked) {
					
					// At or above choice_contact_max, checkNumber is called and the item is marked
					// unchecked. With a max of 10 and 10 held, the eleventh pick is refused. A uid
					// already in the map is not added again.
					if (adapter.activity. maps != null
							&& adapter.activity.maps.size() >= adapter.activity. choice_contact_max) {
						adapter.activity.checkNumber();
						item.setState(false);
					} else {
						if (!adapter.activity.maps.containsKey(String.valueOf(uid))) {
							item.setState(true);
							adapter.activity.maps.put(String.valueOf(uid), item);
							adapter.activity.select_view.chanage(item.getF_face(), item.getUname(),
									item.getUid(),
									15);
						}
					}
				} else {
					item.setState(false);// 改变状态
					adapter.activity.maps.remove(String.valueOf(uid));
					adapter.activity.select_view.chanage(item.getF_face(), item.getUname(),
							item.getUid(),16);
				}
				// Rows are redrawn so they reflect the updated item state.
				adapter.notifyDataSetChanged();
			}

			// The label reads plain when nothing is chosen and adds the count in parentheses
			// otherwise; for example, 3 picks give the suffix (3).
			if (adapter.activity.adapter != null && adapter.activity.maps!=null){
				adapter.activity.txtAddPhoneContact
						.setText(((adapter.activity.maps.size() == 0) ? "确定" : "确定("
								+ adapter.activity.maps.size() + ")"));
				adapter.activity.txtAddPhoneContact.postInvalidate();
			}
			}
		}

	}
