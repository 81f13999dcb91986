/*
 * Holds the views of one group row (name, count, portrait, indicator and arrow images, and a
 * no-number label), so a list adapter can reuse them instead of looking them up again.
 */
package com.garrenia.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.control.ECPortraitView;

	public class ChoiceContactActivity$PlanViewHolder {
		final ChoiceContactActivity activity;
		
		 public ChoiceContactActivity$PlanViewHolder(final ChoiceContactActivity activity) {
			this.activity = activity;
		}

		public TextView tvGroupName;
		public TextView tv_number;
		public ECPortraitView lay_face_img;
		public ImageView indicator;
		public ImageView arrow_to_right;
		public TextView txt_choice_no_number;
	}
