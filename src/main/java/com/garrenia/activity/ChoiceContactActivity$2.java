/*
 * Confirm-button handler that passes the chosen contacts on according to activity.type, and does
 * nothing while maps is null. Type 18 returns the map as the "infos" extra with
 * SynchrAddressBook's result code and closes. Type 4 shows a loading dialog and then either
 * creates a discussion group or extends the existing one. Any other type checks the selection
 * limit and then calls makesureAddContace.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.List;

	class ChoiceContactActivity$2 implements android.view.View.OnClickListener {
		final ChoiceContactActivity activity;			
		        ChoiceContactActivity$2(final ChoiceContactActivity activity) {
			this.activity = activity;
		        }

		        public void onClick(View view) {
		        	if (activity.maps != null) {	
					if (activity.type == 18){
						Intent intent = new Intent();
						intent.setClass(activity, SynchrAddressBook.class);
						intent.putExtra("infos", activity.maps);
						activity.setResult(SynchrAddressBook.ACTIVITY_RESPONSE_SYNCH,intent);	
						activity.closeActivity();
					} else if (activity.type == 4) {
						activity.custLoadDialog = ToolClass.getDialog(activity, "创建中");
						activity.custLoadDialog.show();
						// With no concilNode, groupUid is reset to 0 and a new group is created.
						// Otherwise the members are added to the existing node. Both calls return
						// a list with the title at index 0 and the member list at index 1.
						if (activity.concilNode == null) {
							activity.groupUid = 0;
						List result = AddDiscussGroupActivity.createDiscussGroup(activity, activity.maps, activity.groupUid);
						if (result != null) {
							activity.discussTitle = (String)result.get(0);
							activity.members = (ArrayList)result.get(1);
						} else {
							// A null result means the call failed, so the dialog is dismissed and
							// cleared here. On success the dialog is left showing.
							if (activity.custLoadDialog != null && activity.custLoadDialog.isShowing()) {
								activity.custLoadDialog.dismiss();
								activity.custLoadDialog = null;
							}
						}
						} else {
							List result = AddDiscussGroupActivity.addDiscussGroup(activity, activity.maps, activity.concilNode);
							if (result != null) {
							activity.discussTitle = (String)result.get(0);
							activity.members = (ArrayList)result.get(1);
							} else {
								if (activity.custLoadDialog != null && activity.custLoadDialog.isShowing()) {
									activity.custLoadDialog.dismiss();
									activity.custLoadDialog = null;
								}
							}
						}
					}else{
						// This limit is a strict greater-than: with a max of 10, exactly 10 picks
						// pass and 11 shows the toast.
						if(activity.maps.size()>activity.choice_contact_max){
							Toast.makeText(
									activity.getApplicationContext(),
									"最多只能选择"+activity.choice_contact_max+"人，请重新选择",
									Toast.LENGTH_SHORT).show();
						}else{
							activity.makesureAddContace();
						}
						
					}
		        }
		        }

	}
