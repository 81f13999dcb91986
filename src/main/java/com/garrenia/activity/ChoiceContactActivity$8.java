/*
 * Drives live search from the search field's text. Non-blank text shows the clear button, switches
 * from the expandable list frame to the results frame, and starts a search with searchBegin 0 and
 * searchType 1 in the current searchRange. Blank text clears the results, hides the clear button,
 * restores the list frame and refreshes the main adapter.
 */
package com.garrenia.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

	class ChoiceContactActivity$8 implements TextWatcher {
		final ChoiceContactActivity activity;			
		        ChoiceContactActivity$8(final ChoiceContactActivity activity) {
			this.activity = activity;
		        }

		
		        public void afterTextChanged(Editable editable) {
		            // Text is trimmed, so input made only of spaces counts as empty and takes the
		            // reset path.
		            if (!activity.upload_searchEdit.getText().toString().trim().equals("")) {
		            	activity.upload_btnSearchClean.setVisibility(View.VISIBLE);
		                if (activity.exFrameLayout.getVisibility() == View.VISIBLE) {
		                	activity.exFrameLayout.setVisibility(View.GONE);
		                } 
		                if (activity.upload_framelayout.getVisibility() == View.GONE) {
		                	activity.upload_framelayout.setVisibility(View.VISIBLE);
		                } 
		                // searchBegin and searchType are reset before every call, so a new query
		                // never inherits values left by an earlier search.
		                activity.searchBegin = 0;
		                activity.searchType = 1;
		                activity.search(activity.upload_searchEdit.getText().toString().trim(), activity.searchBegin, activity.searchType,activity.searchRange);
		            } else {
		                if (activity.searchAdapter != null){
		                	activity.searchAdapter.clearList();
		                }
		                activity.upload_btnSearchClean.setVisibility(View.INVISIBLE);
		                if (activity.exFrameLayout.getVisibility() == View.GONE) {
		                	activity.exFrameLayout.setVisibility(View.VISIBLE);
		                }
		                if (activity.upload_framelayout.getVisibility() == View.VISIBLE) {
		                	activity.upload_framelayout.setVisibility(View.GONE);
		                }
		                // Refreshing the main adapter redraws the restored list from its current
		                // data.
		                if (activity.adapter != null){
		                	activity.adapter.notifyDataSetChanged();
		                }
		            }
		        }

		        /**
		         * Only afterTextChanged acts; this callback and onTextChanged are empty.
		         */
		        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		        }

		        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		        }

	}
