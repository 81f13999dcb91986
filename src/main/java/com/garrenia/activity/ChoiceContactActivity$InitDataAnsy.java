/*
 * Loads a discussion group's members off the UI thread and merges them into the activity's
 * tempMaps. doInBackground packs the group id and the parsed member map into a two-element list.
 * onPostExecute, running on the UI thread, unpacks that list by position.
 */
package com.garrenia.activity;

import android.os.AsyncTask;

import com.garrenia.model.ConcilMember;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.GarreNiaUserNode;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

	class ChoiceContactActivity$InitDataAnsy extends AsyncTask<Void, Void, ArrayList> {
		final ChoiceContactActivity activity;		
		ConcilNode con;
		
		 public ChoiceContactActivity$InitDataAnsy(final ChoiceContactActivity activity, ConcilNode con) {
			 this.activity = activity;
			this.con = con;
		}


		

		@Override
		protected ArrayList doInBackground(Void... arg0) {
			ArrayList result = new ArrayList();
			int dg_id = con.getId();
			Map<String,ConcilMember> map = con.parseConcilMeMberMapString(activity);
			result.add(dg_id);
			result.add(map);
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			super.onPostExecute(result);
			// groupUid is set even when tempMaps is null. Members are merged only when tempMaps
			// exists: each is converted with toGarreNiaUser and stored under its parsed key, so an
			// existing entry with the same key is overwritten.
			activity.groupUid = (Integer)result.get(0);
			Map<String,ConcilMember> map = (Map<String,ConcilMember>)result.get(1);
			if (activity.tempMaps != null) {
			Set<String> keys = map.keySet();
			for (String key : keys) {
				ConcilMember member = map.get(key);
				GarreNiaUserNode node = member.toGarreNiaUser();
				activity.tempMaps.put(key, node);
			}
			}
			
		}

	}
