/*
 * Confirm-button listener that checks the selection size against choice_contact_max before handing
 * off to makesureAddContace().
 */
package com.garrenia.activity;

import android.view.View;
import android.widget.Toast;

class ChoiceContactActivity$10 implements View.OnClickListener {
	final ChoiceContactActivity outer;

	ChoiceContactActivity$10(ChoiceContactActivity activity) {
		this.outer = activity;
	}

	public void onClick(View v) {
		// A null map aborts silently. The test is strictly greater, so a selection of exactly
		// choice_contact_max people passes.
		if(outer.maps != null){
			if(outer.maps.size()>outer.choice_contact_max){
				Toast.makeText(
						outer.getApplicationContext(),
						"最多只能选择"
								+ outer.choice_contact_max + "人，请重新选择",
						Toast.LENGTH_SHORT).show();
				return ;
			}
		}else{
			return;
		}
		
		outer.makesureAddContace();

	}
};
