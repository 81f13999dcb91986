/*
 * Handles taps on a search-result row outside selection mode, ignoring rapid repeat taps. For a
 * type 0 search it records the user in a shared-preferences recent list, then opens the info
 * screen. Otherwise, while a chat-forward screen is open, it hands the user back to that screen as
 * the forward target.
 */
package com.garrenia.control.sear;

import android.view.View;

import com.garrenia.activity.ChatForwardActivity;
import com.garrenia.activity.SelContactActivity;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ViewContactData;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.ToolClass;

class ViewContentClick implements View.OnClickListener {
	final FullListAdpter adapter;
	GarreNiaUserNode model;

	public ViewContentClick(FullListAdpter adapter, GarreNiaUserNode model) {
		this.adapter = adapter;
		this.model = model;
	}

	/**
	 * Entries are stored as "uid,uType" joined by "|", newest first, and a uid already present is
	 * not added again. For example, with "7,1|3,1" stored, tapping uid 9 of type -1 saves
	 * "9,-1|7,1|3,1".
	 */
	private void saveKey(String perfe) {
		String values = GarreNiaSharedPreferences
				.getSharedPreferencesValueToString(
						perfe, adapter.context, "");

		// The check runs on the stored string before the new entry is prepended.
		if (!containsUid(values, String.valueOf(model.getUid()))) {
			StringBuilder builder = new StringBuilder();
			builder.append(model.getUid()).append(",")
					.append(model.getuType());
			// With nothing stored, the new entry is saved alone, with no separator.
			if (!values.equals("")) {
				builder.append("|").append(values);
			}
			String newKeyResult = builder.toString();

			/** 保存十条记忆的搜索记录 */
			String[] saveCount = newKeyResult.split("[|]");
			// With more than ten entries, the string is cut to the prefix that ends at the index
			// ToolClass.getCharacterPosition returns for the pattern and a count of 10.
			if (saveCount.length > 10) {
				newKeyResult = newKeyResult.substring(0,
						ToolClass.getCharacterPosition(builder.toString(),
								"[|]", 10));
			}

			GarreNiaSharedPreferences.setSharedPreferencesValueToString(
					perfe, newKeyResult,
					adapter.context);
		}
	}

	/**
	 * Matches whole uids only, so uid 1 is not found in "12,1". An entry holding just the bare uid
	 * also matches.
	 */
	private boolean containsUid(String values, String uid) {
		for (String entry : values.split("[|]")) {
			if (entry.equals(uid) || entry.startsWith(uid + ",")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Selection mode (uiType 1) leaves taps to the checkbox listener.
		if (!CommonUtils.isFastDoubleClickItem()
				&& adapter.uiType != 1) {
			// && binds tighter than ||, so the test reads as a general view with type 0, or a
			// client view with type 0.
			if (adapter.isearView instanceof ViewSearGeneral
					&& ((ViewSearGeneral) adapter.isearView).type == 0
					|| adapter.isearView instanceof ViewSearClient
					&& ((ViewSearClient) adapter.isearView).type == 0) {
			     
				// Client searches keep their own recent list under a separate preference key.
				if (adapter.isearView instanceof ViewSearClient) {
					saveKey(ConstSharedPrefeKey
							.getRecentClientSearch());
				} else {
					saveKey(ConstSharedPrefeKey
							.getRecentSearch());
				}

				ViewContactData.startInfoActivity(model,
						adapter.context, -1, -1);
			} else if (ChatForwardActivity.instance != null) {
				// The forward kind passed on is 6 for uType -1, 5 for uType -2, and 4 for anything
				// else.
				int uType = 4;
	            if (model.getuType() == -1) {
					uType = 6;
				} else if (model.getuType() == -2) {
					uType = 5;
				}
				ContactInfo conUser;
				if (model.getuType() == 1) {
					conUser = new ContactInfo(model.getUid(),
							model.getuType(), model.getUname());
				} else {
					conUser = new ContactInfo(model.getUid(),
							model.getuType(), model.getUname());
				}
				 
				// Returns the contact and its kind to the open chat-forward screen.
				SelContactActivity.setActivityResult(
						ChatForwardActivity.instance, conUser, uType);
			}
		}

	}
}
