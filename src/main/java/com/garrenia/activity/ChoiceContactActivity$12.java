/*
 * Row click listener for a GarreNiaUserNode. When isChangeState() allows the node to change, it
 * flips the row's checkbox itself and then applies the new state through
 * setEcFriendChildBoxState().
 */
package com.garrenia.activity;

import android.view.View;
import android.widget.CheckBox;

import com.garrenia.model.GarreNiaUserNode;

class ChoiceContactActivity$12 implements View.OnClickListener {
	final ChoiceContactActivity outer;	
	private final GarreNiaUserNode model;
	private final CheckBox groupCbox;
	ChoiceContactActivity$12(ChoiceContactActivity activity,GarreNiaUserNode node,CheckBox groupCbox) {
		this.outer = activity;
		this.model=node;
		this.groupCbox = groupCbox;
	}
	public void onClick(View v) {
		// A node that isChangeState() rejects leaves the checkbox untouched.
		if (outer.isChangeState(this.model)) {
			if (this.groupCbox.isChecked()) {
				this.groupCbox.setChecked(false);
			} else {

				this.groupCbox.setChecked(true);
			}
			outer.setEcFriendChildBoxState(this.groupCbox,this.model);
		}
	}
}
