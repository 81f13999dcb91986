/*
 * Caches one search result row's views (the selection checkbox, the name, company and no-number
 * labels, and the portrait) together with a link back to the adapter that owns it.
 */
package com.garrenia.activity;

import android.widget.CheckBox;
import android.widget.TextView;

import com.garrenia.control.ECPortraitView;

	final class ChoiceContactActivity$SearchAdapter$ViewHolder {
		final ChoiceContactActivity$SearchAdapter adapter;
				
		ChoiceContactActivity$SearchAdapter$ViewHolder(
				 ChoiceContactActivity$SearchAdapter adapter) {
			super();
			this.adapter = adapter;
		}
		
		CheckBox choiceCbox;
		TextView tvNoNumber;
		TextView tvUserName;
		ECPortraitView lay_face_img;
		TextView tvCompany;
	}
