/*
 * Switches the chooser's panels from one click listener keyed on the clicked view's id. Clicks
 * that CommonUtils reports as fast double clicks are dropped, and every accepted click first hides
 * lay_enter. Each case shows one view and hides the others; ids not listed change nothing further.
 */
package com.garrenia.activity;

import android.view.View;

import com.garrenia.R;
import com.garrenia.tool.CommonUtils;

	class ChoiceContactActivity$ChoiceContactClick implements android.view.View.OnClickListener {
		final ChoiceContactActivity activity;
		
		ChoiceContactActivity$ChoiceContactClick(final ChoiceContactActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			if (!CommonUtils.isFastDoubleClick()) {
			activity.lay_enter.setVisibility(View.GONE);
			switch (view.getId()) {
			// The txtFriend id shows company_view and calls setLayoutEnterprise, while txtUserInfo
			// shows friend_view and calls setLayoutFriend. Both hide the expandable list and
			// collapse its group layout.
			case R.id.txtFriend:
				activity.exListView.setVisibility(View.GONE);
				activity.exListView.letGroupLayoutGone();
				activity.friend_view.setVisibility(View.GONE);
				activity.company_view.setVisibility(View.VISIBLE);
				activity.setLayoutEnterprise();
				break;
			case R.id.txtCompany:
				activity.exListView.setVisibility(View.VISIBLE);
				activity.friend_view.setVisibility(View.GONE);
				activity.company_view.setVisibility(View.GONE);
				// txtCompany sets searchRange to 2, which later search calls use. It shows
				// lay_list_null only when the adapter's data list is empty.
				activity.searchRange=2;
			if(activity.adapter.mListData.size()==0){
				activity.lay_list_null.setVisibility(View.VISIBLE);
			}else{
				activity.lay_list_null.setVisibility(View.GONE);
			}
				break;
			case R.id.txtUserInfo:
				activity.exListView.setVisibility(View.GONE);
				activity.exListView.letGroupLayoutGone();
				activity.company_view.setVisibility(View.GONE);
				activity.friend_view.setVisibility(View.VISIBLE);
				activity.setLayoutFriend();
				break;
			default:
				break;
			}
			}
		}

	}
