/*
 * Checkbox listener for an EcUserLiteNode entry. It keeps the outer activity's selection map,
 * selection strip, choiceEnterCount and counter in step with the box. Only nodes of type 0 react,
 * and the box's new state, already set by the click, decides between removing and adding.
 */
package com.garrenia.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;

class ChoiceContactActivity$13 implements View.OnClickListener {
	final ChoiceContactActivity outer;	
	private final EcUserLiteNode model;
	private final CheckBox groupCbox;
	ChoiceContactActivity$13(ChoiceContactActivity activity,EcUserLiteNode node,CheckBox groupCbox) {
		this.outer = activity;
		this.model=node;
		this.groupCbox = groupCbox;
	}
	public void onClick(View v) {
		if (this.model.getNodeType()==0) {//人员
			// On uncheck the entry is removed only if present, so a repeated uncheck cannot lower
			// choiceEnterCount twice.
			if (!(this.groupCbox.isChecked())) {
				if ((outer.maps != null) && (outer.maps.containsKey(String.valueOf(model.getUid()))) ){
					outer.maps.remove(String.valueOf(model.getUid()));
					outer.select_view.chanage(model.getF_face(),
							model.getNodeName(), model.getUid(), 16);
					outer.choiceEnterCount--;
				} 
			}else if((outer.maps!=null&&outer.maps.size()>outer.getChoiceContactMax()-1)){
				Toast.makeText(outer, "选择人数超过了"+ outer.getChoiceContactMax()+",请重新选择", Toast.LENGTH_LONG).show();
				this.groupCbox.setChecked(false);
			}else{	
				// maps is keyed by the uid as a string and holds GarreNiaUserNode values, so the
				// node is copied field by field.
				GarreNiaUserNode us = new GarreNiaUserNode();
				us.setUid(model.getUid());
				us.setUname(model.getNodeName());
				us.setMobile(model.getRightNode());
				us.setNodeType(model.getNodeType());
				us.setuType(model.getUsertype());
				us.setPid(model.getPid());
				outer.maps.put(String.valueOf(us.getUid()), us);
				// The strip gets code 15 when adding and 16 when removing.
				outer.select_view.chanage(model.getF_face(),
						model.getNodeName(), model.getUid(), 15);
				outer.choiceEnterCount++;
			}
			outer.setCount();
		}
	}
}
