/*
 * Click listener bound to one GarreNiaUserNode row; it passes the row's checkbox and node to
 * setEcFriendChildBoxState(), which applies the change.
 */
package com.garrenia.activity;

import android.view.View;
import android.widget.CheckBox;

import com.garrenia.model.GarreNiaUserNode;

class ChoiceContactActivity$11 implements View.OnClickListener	{
	final ChoiceContactActivity outer;	
	private final CheckBox groupCbox;
	private final GarreNiaUserNode model;
	ChoiceContactActivity$11(ChoiceContactActivity activity,CheckBox groupCbox,GarreNiaUserNode node) {
		
		this.outer = activity;
		this.groupCbox=groupCbox;
		this.model=node;
	}
	/**
	 * The checkbox already holds its new state when this runs.
	 */
	public void onClick(View v) {
			outer.setEcFriendChildBoxState(this.groupCbox,
					this.model);
	}
}
