/*
 * Loads the user node for a uid off the main thread. Once the node is found, it attaches the call,
 * SMS, record and name click handlers to the activity's views. When the lookup returns null, this
 * task attaches no handlers.
 */
package com.garrenia.activity;

import android.os.AsyncTask;

import com.garrenia.model.GarreNiaUserNode;

class InitData extends AsyncTask<Void, Void, GarreNiaUserNode> {

	
	final VisitActivity activity;
	int uid;
	InitData(VisitActivity activity,int uid) {
		this.activity=activity;
		this.uid=uid;
	}
	@Override
	protected GarreNiaUserNode doInBackground(Void... params) {
		return GarreNiaUserNode.getUserLiteModelByUid(activity,uid);
	}

	@Override
	protected void onPostExecute(GarreNiaUserNode result) {
		if(result!=null){
			activity.tvbottomChoiceCall.setOnClickListener(new ChoiceCallOnClick(activity, result));
			activity.tvbottomChoiceSms.setOnClickListener(new SendSMSOnClick(activity, result));
			activity.tvbottomChoiceRecord.setOnClickListener(new TxtContactlogOnClick(activity, result.getUid()));
			activity.tvContactContent.setOnClickListener(new SendNameOnClick(activity, result));
			}
			
		
		super.onPostExecute(result);
	}
	
}
