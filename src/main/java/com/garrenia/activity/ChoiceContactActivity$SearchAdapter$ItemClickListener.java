/*
 * Handles a tap on a search result row, acting only when the activity's isChangeState allows the
 * row's node to change. With choiceType -100 it works as single choice. With choiceType 0 and a
 * visible checkbox, it toggles that box.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

import com.garrenia.model.GarreNiaUserNode;

	class ChoiceContactActivity$SearchAdapter$ItemClickListener implements View.OnClickListener {
		final ChoiceContactActivity$SearchAdapter adapter;
		
		public ChoiceContactActivity$SearchAdapter$ItemClickListener(
				ChoiceContactActivity$SearchAdapter adapter, final ChoiceContactActivity$SearchAdapter$ViewHolder cache, final GarreNiaUserNode node) {
			this.adapter = adapter;
			// A null node leaves mContent null.
			if (node != null) {
				mContent = node;
			}
			this.cache = cache;
		}

		GarreNiaUserNode mContent;
		ChoiceContactActivity$SearchAdapter$ViewHolder cache;

		public void onClick(View v) {
			if (adapter.activity. isChangeState(mContent)) {
				if (adapter.choiceType == -100) {
					// Single choice clears the map before storing this node, so at most one entry
					// remains. The map is then returned as the "maps" extra through
					// setActivityResult, but only while the static instance is set.
					if(adapter.activity. maps!=null){//单选将已选择的清掉
						adapter.activity. maps.clear();
						adapter.activity. maps.put(String.valueOf(mContent.getUid()), mContent);//单选保存对象
						adapter.activity. select_view.chanage(mContent.getF_face(), mContent.getUname(),
								mContent.getUid(),
								15);
					}
					Intent data = new Intent();
					data.putExtra("maps",adapter.activity. maps);
					if(ChoiceContactActivity.instance!=null){
						adapter.activity.setActivityResult(data);
					}
				} else if  (adapter.choiceType == 0 && cache.choiceCbox.getVisibility() == View.VISIBLE){
				boolean isChecked = cache.choiceCbox.isChecked();

				// This path flips only the box's checked state and does not touch the map
				// directly.
				if (isChecked) {
					cache.choiceCbox.setChecked(false);
				} else {
					cache.choiceCbox.setChecked(true);
				}
				}
			}
		}
	}
