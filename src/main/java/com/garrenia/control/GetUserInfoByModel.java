/*
 * Looks up the contact for the model's receiver in the background. When one is found, it stores
 * the name on the model, saves both contact and model, then refreshes the given adapter on the UI
 * thread. A null lookup changes nothing and skips the refresh.
 */
package com.garrenia.control;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.garrenia.model.BackLogModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.tool.JsonAnaly;

class GetUserInfoByModel extends AsyncTask<Void, Void, ContactInfo>

{
	BackLogModel model;
	BaseAdapter adapter;
	Context context;

	public GetUserInfoByModel(BackLogModel model, BaseAdapter adapter,
			Context context) {
		this.model = model;
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	protected ContactInfo doInBackground(Void... params) {
		ContactInfo info = JsonAnaly.getUserInfoByMobile(model.getF_receiver());
		if (info != null) {
			model.setF_name(info.getUname());
			ContactInfo.insertOrUpdate(context, info);
			BackLogModel.updateNameByF_Id(context, model);
		}
		return info;
	}

	@Override
	protected void onPostExecute(ContactInfo result) {
		if (result != null)
			adapter.notifyDataSetChanged();
		super.onPostExecute(result);
	}
}
