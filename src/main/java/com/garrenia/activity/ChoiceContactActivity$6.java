/*
 * Supplies an ISearToUIHead whose two callbacks do nothing, so search state changes leave the
 * header untouched.
 */
package com.garrenia.activity;

import com.garrenia.control.sear.ISearToUIHead;

	class ChoiceContactActivity$6 implements ISearToUIHead {
		final ChoiceContactActivity activity;
		
		        ChoiceContactActivity$6(final ChoiceContactActivity activity) {
			this.activity = activity;
		        }

		        public void headGone() {
		        }

		        public void headVisible() {
		        }

	}
