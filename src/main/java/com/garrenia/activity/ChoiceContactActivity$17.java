/*
 * Row click listener for an EcUserLiteNode. It reads and writes the selection map through the
 * static ChoiceContactActivity.instance rather than the outer reference, while the selection strip
 * and counter still go through outer. The click is ignored when isChangeState() rejects the node.
 * Otherwise the box is flipped here and the selection follows it.
 */
package com.garrenia.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;

class ChoiceContactActivity$17 implements View.OnClickListener {
	final ChoiceContactActivity outer;	
	private final EcUserLiteNode model;
	private final CheckBox groupCbox;
	ChoiceContactActivity$17(ChoiceContactActivity activity,EcUserLiteNode node,CheckBox groupCbox) {
		this.outer = activity;
		this.model=node;
		this.groupCbox = groupCbox;
	}
	public void onClick(View v) {
		if (outer.isChangeState(this.model.getGarreNiaUserNode())) {
			if (this.groupCbox.isChecked()) {
				this.groupCbox.setChecked(false);
				// Unchecking removes the uid key only when it is present, and only then are the
				// strip and counter updated.
				if (ChoiceContactActivity.instance.maps.containsKey(String
						.valueOf(this.model.getUid()))) {
					ChoiceContactActivity.instance.maps
							.remove(String.valueOf(this.model
									.getUid()));
					outer.select_view.chanage(this.model.getF_face(),
							this.model.getNodeName(), this.model.getUid(), 16);
					outer.setCount();
				}

			} else if (ChoiceContactActivity.instance.maps
					.size() > ChoiceContactActivity.instance
					.getChoiceContactMax() - 1) {
				this.groupCbox.setChecked(false);
				Toast.makeText(
						outer,
						"选择人数超过了"
								+ ChoiceContactActivity.instance
										.getChoiceContactMax() + ",请重新选择",
						Toast.LENGTH_LONG).show();
			} else {
				this.groupCbox.setChecked(true);
				// The copy sets uid, name, mobile, node type and user type before it is stored
				// under the uid string.
				GarreNiaUserNode us = new GarreNiaUserNode();
				us.setUid(this.model.getUid());
				us.setUname(this.model.getNodeName());
				us.setMobile(this.model.getRightNode());
				us.setNodeType(this.model.getNodeType());
				us.setuType(this.model.getUsertype());
				ChoiceContactActivity.instance.maps.put(
						String.valueOf(this.model.getUid()), us);
				outer.select_view.chanage(this.model.getF_face(),
						this.model.getNodeName(), this.model.getUid(), 15);
				outer.setCount();

			}
		}
	}
}
