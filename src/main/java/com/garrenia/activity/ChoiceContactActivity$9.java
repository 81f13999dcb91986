/*
 * Back handler that closes the activity with finish() on click, without setting any result of its
 * own.
 */
package com.garrenia.activity;

import android.view.View;

	class ChoiceContactActivity$9 implements android.view.View.OnClickListener {
		final ChoiceContactActivity activity;			
		        ChoiceContactActivity$9(final ChoiceContactActivity activity) {
			this.activity = activity;
		        }

		        public void onClick(View view) {
		        	activity.finish();
		        }

	}
