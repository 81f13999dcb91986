/*
 * Moves the contact list's header between the ListView and a separate header layout as search
 * state changes.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.control.sear.ISearToUIHead;

	class ChoiceContactActivity$5 implements ISearToUIHead {
		final ChoiceContactActivity activity;			
		        ChoiceContactActivity$5(final ChoiceContactActivity activity) {
			this.activity = activity;
		        }

		        /**
		         * Removes the header view from the list and shows the standalone layout in its
		         * place.
		         */
		        public void headGone() {
		        	activity.viewEcContact.get_listView().removeHeaderView(activity.viewEcContact.getHeadView());
		        	activity.viewEcContact.getLLHeadView().setVisibility(View.VISIBLE);
		        }

		        /**
		         * Reverses headGone: the layout is hidden first, then the header view is added
		         * back to the list.
		         */
		        public void headVisible() {
		        	activity.viewEcContact.getLLHeadView().setVisibility(View.GONE);
		        	activity.viewEcContact.get_listView().addHeaderView(activity.viewEcContact.getHeadView());
		        }

	}
