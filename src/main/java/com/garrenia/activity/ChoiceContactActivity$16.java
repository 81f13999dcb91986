/*
 * Checkbox listener for an EcUserLiteNode that adds or removes the person in the selection map
 * according to the box's new state. It has no node-type check and does not change
 * choiceEnterCount.
 */
package com.garrenia.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;

class ChoiceContactActivity$16 implements View.OnClickListener {
	final ChoiceContactActivity outer;	
	private final CheckBox groupCbox;
	private final EcUserLiteNode model;
	ChoiceContactActivity$16(ChoiceContactActivity activity,CheckBox groupCbox,EcUserLiteNode node) {
		this.outer = activity;
		this.groupCbox=groupCbox;
		this.model=node;
	}
	public void onClick(View v) {
		if (!(this.groupCbox.isChecked())) {
			// Removal happens only if the uid key is present; the strip is then told with code 16
			// and the counter refreshed.
			if (outer.maps != null && outer.maps.containsKey(String.valueOf(model.getUid()))){
				outer.maps.remove(String.valueOf(model.getUid()));
				outer.select_view.chanage(model.getF_face(),
						model.getNodeName(), model.getUid(), 16);
				outer.setCount();
			}
		} else if ((outer.maps != null && outer.maps.size() > outer.getChoiceContactMax() - 1)) {
			this.groupCbox.setChecked(false);
			Toast.makeText(outer, "选择人数超过了"+ outer.getChoiceContactMax()+",请重新选择", Toast.LENGTH_LONG).show();
		}else {
				// maps holds GarreNiaUserNode values keyed by the uid string, so the lite node is
				// copied into one.
				GarreNiaUserNode us = new GarreNiaUserNode();
				us.setUid(model.getUid());
				us.setUname(model.getNodeName());
				us.setMobile(model.getRightNode());
				us.setNodeType(model.getNodeType());
				us.setuType(model.getUsertype());
				us.setPid(model.getPid());
				outer.maps.put(String.valueOf(model.getUid()), us);
				outer.select_view.chanage(model.getF_face(),
						model.getNodeName(), model.getUid(), 15);
				outer.setCount();
		}
	}
}
