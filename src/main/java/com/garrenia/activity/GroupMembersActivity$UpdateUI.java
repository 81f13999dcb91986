package com.garrenia.activity;

import android.os.AsyncTask;
import android.view.View;

import com.garrenia.model.ConcilNode;

import java.util.ArrayList;

/**
 * Parses the member JSON off the UI thread. A null or empty result keeps the "none" layout and
 * creates no adapter.
 */
class GroupMembersActivity$UpdateUI extends AsyncTask<Void, Void, ArrayList> {
	String strJson = null;

	public GroupMembersActivity$UpdateUI(GroupMembersActivity activity, String json) {
		this.activity = activity;
		strJson = json;
	}

	@Override
	protected ArrayList doInBackground(Void... arg0) {
		return ConcilNode.getConcilMemberList(strJson);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		super.onPostExecute(result);
		if (result != null && result.size() > 0) {
			activity.layNone.setVisibility(View.GONE);
			activity.setListAdapter(result);
		}
	}

	final GroupMembersActivity activity;
}
