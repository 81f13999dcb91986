/*
 * Row click listener for an EcUserLiteNode. Person rows (type 0) toggle selection, folder rows
 * (type 1) open the folder at this row's position, and other types do nothing. The row was
 * clicked, not the checkbox, so the box is flipped here. The map, selection strip,
 * choiceEnterCount and counter are updated to match.
 */
package com.garrenia.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;

class ChoiceContactActivity$15 implements View.OnClickListener {
	final ChoiceContactActivity outer;	
	private final EcUserLiteNode model;
	private final CheckBox groupCbox;
	private final int position;
	ChoiceContactActivity$15(ChoiceContactActivity activity,EcUserLiteNode node,CheckBox groupCbox,int position) {
		this.outer = activity;
		this.model=node;
		this.groupCbox = groupCbox;
		this.position=position;
	}
	
	public void onClick(View v) {
		if (model.getNodeType()==0) {
			// isChangeState() on the full user node can veto the change, leaving the box and the
			// selection as they are.
			if (outer.isChangeState(model.getGarreNiaUserNode())) {
				if (groupCbox.isChecked()) {
					groupCbox.setChecked(false);
					// The box is always unchecked, but the map, strip and counters change only
					// when the uid key was in the map.
					if (outer.maps != null && outer.maps.containsKey(String.valueOf(model.getUid()))){
						outer.maps.remove(String.valueOf(model.getUid()));
						outer.select_view.chanage(model.getF_face(),
								model.getNodeName(), model.getUid(), 16);
						outer.choiceEnterCount--;
						outer.setCount();
					}
				}else if ((outer.maps != null && outer.maps.size() > outer.getChoiceContactMax() - 1)) {
					Toast.makeText(outer, "选择人数超过了"+ outer.getChoiceContactMax()+",请重新选择", Toast.LENGTH_LONG).show();
					groupCbox.setChecked(false);
				}else {
					groupCbox.setChecked(true);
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
					outer.choiceEnterCount++;
					outer.setCount();
				}
			}
		}else if(model.getNodeType()==1){//文件夹处理
			outer.viewEcContact.itemSelectFolder(model, position);
		}
	}
}
