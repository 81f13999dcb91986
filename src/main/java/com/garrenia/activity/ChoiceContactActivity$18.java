package com.garrenia.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.garrenia.model.GarreNiaUserNode;

class ChoiceContactActivity$18 implements View.OnClickListener{
	final ChoiceContactActivity outer;	
	private final CheckBox groupCbox;
	private final GarreNiaUserNode model;
	ChoiceContactActivity$18(ChoiceContactActivity activity,CheckBox groupCbox,GarreNiaUserNode node) {
		this.outer = activity;
		this.groupCbox=groupCbox;
		this.model=node;
	}
	/**
	 * Checkbox listener for GarreNiaUserNode entries. The node itself is stored, not a copy.
	 */
	public void onClick(View v) {
		if (!(this.groupCbox.isChecked())) {
			if(outer.maps != null && outer.maps.containsKey(String.valueOf(model.getUid()))){
				outer.maps.remove(String.valueOf(model.getUid()));
				outer.select_view.chanage(model.getF_face(), model.getUname(), model.getUid(), 16);
				outer.setCount();
			}
		} else if ((outer.maps != null
				&& outer.maps.size() > outer
						.getChoiceContactMax() - 1)) {
			this.groupCbox.setChecked(false);
			Toast.makeText(outer, "选择人数超过了"
					+ outer.getChoiceContactMax() + ",请重新选择",
					Toast.LENGTH_LONG).show();
		}else {
			// The key here is getUid(), the same key the removal branch and select_view use.
			outer.maps.put(String.valueOf(model.getUid()), model);
			outer.select_view.chanage(model.getF_face(), model.getUname(), model.getUid(), 15);
			outer.setCount();
		}
	}
}
