/*
 * Clear button for the search box. When the tapped view is visible, it empties the text, hides
 * itself and shows the soft keyboard for the search field.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.tool.ToolClass;

	class ChoiceContactActivity$7 implements android.view.View.OnClickListener {
		final ChoiceContactActivity activity;			
		        ChoiceContactActivity$7(final ChoiceContactActivity activity) {
			this.activity = activity;
		        }

		        public void onClick(View view) {
		            if (view.getVisibility() == View.VISIBLE) {
		            	activity.upload_searchEdit.setText("");
		            	// INVISIBLE rather than GONE keeps the button's space in the layout.
		            	view.setVisibility(View.INVISIBLE);
		                ToolClass.showInputMethodForQuery(activity,activity.upload_searchEdit);
		            }
		        }

	}
