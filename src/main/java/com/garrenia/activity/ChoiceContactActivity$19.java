/*
 * Toggles one contact's checkbox on click and keeps the activity's selection map, selection strip
 * and count in step. Clicks do nothing unless the activity's isChangeState allows this contact to
 * change.
 */
package com.garrenia.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.garrenia.model.GarreNiaUserNode;

	class ChoiceContactActivity$19 implements android.view.View.OnClickListener {
		
		final ChoiceContactActivity activity;
		
		 ChoiceContactActivity$19(final ChoiceContactActivity activity, final GarreNiaUserNode model, final CheckBox groupCbox) {
			this.activity = activity;
			this.model = model;
			this.groupCbox = groupCbox;
		}
		private final GarreNiaUserNode model;
		private final CheckBox groupCbox;
		
		public void onClick(View view) {
			if (activity.isChangeState(model)) {
			// When unchecking, the box is always cleared. The uid string key is removed and
			// select_view gets code 16 only when maps exists and holds that key.
			if (groupCbox.isChecked()) {
				groupCbox.setChecked(false);
				if (activity.maps == null
						|| !activity.maps.containsKey(String
								.valueOf(model.getUid()))) {
					return;
				}
				activity.maps.remove(String
						.valueOf(model.getUid()));
				activity.select_view.chanage(model.getF_face(),
						model.getUname(), model.getUid(),
						16);
				activity.setCount();
				return;
			}
			// size > max - 1 is the same as size >= max. With a max of 10 and 10 already held, a
			// new pick is refused and the box is reset before the long toast naming the limit
			// appears.
			if (activity.maps != null
					&& activity.maps.size() > activity
							.getChoiceContactMax() - 1) {
				groupCbox.setChecked(false);
				Toast.makeText(
						activity,
						"选择人数超过了"
								+ activity
										.getChoiceContactMax()
								+ ",请重新选择",
						Toast.LENGTH_LONG)
						.show();
				
				return;
			}
			// Adding stores the model under its uid string and reports it to select_view with code
			// 15, the counterpart of the 16 used when removing.
			groupCbox.setChecked(true);
			activity.maps.put(
					String.valueOf(model
							.getUid()),
					model);
			activity.select_view.chanage(model.getF_face(),
					model.getUname(), model.getUid(),
					15);
			activity.setCount();
			return;
			
		}
		}

	}
