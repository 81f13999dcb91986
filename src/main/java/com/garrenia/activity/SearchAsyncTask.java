/*
 * Builds search results in the background: company matches from EcUserLiteNode plus contacts whose
 * name, pinyin of the name or mobile number starts with the key, then hands the map to the search
 * adapter on the main thread.
 */
package com.garrenia.activity;

import android.os.AsyncTask;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.tool.HanziToPinyin;

import java.util.HashMap;
import java.util.List;

class SearchAsyncTask extends AsyncTask<Void, Void, HashMap> {

	final AddFileContactActivity activity;

	String key;

	public SearchAsyncTask(final AddFileContactActivity addfilecontactactivity,
			String key) {
		activity = addfilecontactactivity;
		this.key = key;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected HashMap doInBackground(Void... params) {
		HashMap reslut = new HashMap();
		reslut
				.putAll(EcUserLiteNode
						.getSearKeyToGarreniaUserNodeMap(activity, key));
		// Index 1 is the contact list QueryThread adds second, so both lists must already be
		// loaded.
		for (GarreNiaUserNode node : (List<GarreNiaUserNode>) activity.expandAdapter.mListData.get(1)) {
			String name = "";
			if (node.getUname().length() > 0) {
				name = node.getUname();
			}
			// indexOf equal to 0 means a prefix match: key 138 matches mobile 13800001111 but not
			// 01380.
			int k = node.getMobile().indexOf(key);
			if ((HanziToPinyin.hanziToPinyin(name).indexOf(key) == 0
					|| node.getUname().indexOf(key) == 0 || k == 0)
					&& !reslut.containsKey(node.getMobile())) {
				reslut.put(node.getMobile(), node);
			}
		}
		return reslut;
	}

	@Override
	protected void onPostExecute(HashMap result) {
		super.onPostExecute(result);
		if (activity.searchAdapter != null)
			activity.searchAdapter.reNewList(result);
	}

}
