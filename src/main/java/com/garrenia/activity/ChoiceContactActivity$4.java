/*
 * Receives a contact list from a user-data lookup and posts it to the activity's handler as
 * message 1, or sends empty message 5 when the list is null.
 */
package com.garrenia.activity;

import com.garrenia.iface.IGarreniaUserData$IOnGetObjectList;

import java.util.List;

	class ChoiceContactActivity$4 implements IGarreniaUserData$IOnGetObjectList {
		final ChoiceContactActivity activity;
		
		        ChoiceContactActivity$4(final ChoiceContactActivity activity) {
			this.activity = activity;
		        }

		        public void OnGetObjectList(List objList) {
		            if (objList != null) {
		                // The current activity.type is appended as the last element, so the
		                // handler receives the objects followed by the type.
		                objList.add(activity.type);
		                activity.handler.sendMessage(activity.handler.obtainMessage(1, objList));
		            } else {
		            	activity.handler.sendEmptyMessage(5);
		            }
		        }

	}
