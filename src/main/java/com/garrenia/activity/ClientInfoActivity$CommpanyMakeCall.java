/*
 * Starts a company call. Construction shows a loading dialog and starts a helper thread, the
 * background step fetches the user's own contact record, and the post step sends the call request
 * with a fresh time token. The activity's handler later matches that token. The constructor's side
 * effects happen as soon as the task is created, before execute.
 */
package com.garrenia.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.model.CommucationModel;
import com.garrenia.model.CompanyCallModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;

class ClientInfoActivity$CommpanyMakeCall  extends AsyncTask<Void, Void, ContactInfo> {
	final ClientInfoActivity activity;

	String callNumber = "";

	public ClientInfoActivity$CommpanyMakeCall(ClientInfoActivity activity, String callNumber) {
		this.activity = activity;

		this.callNumber = callNumber;
		activity.custLoadDialog = ToolClass.getDialog(activity, "");
		activity.custLoadDialog.show();
		activity.callState = 0;
		new ClientInfoActivity$ThrCall(activity).start();
	}

	/**
	 * Prefers the server copy and saves it locally, falling back to the cached record for the
	 * current user, which can also be null.
	 */
	protected ContactInfo doInBackground(Void... arg0) {

		/**
		 * 获取自己的信息，取不到时用本地缓存
		 * */
		ContactInfo callCust = JsonAnaly.getContactInfoAnaly();
		if (callCust != null) {
			ContactInfo.insertOrUpdate(activity.getApplicationContext(), callCust);
		} else {
			callCust = ContactInfo.getContactInfo(activity.getApplicationContext(), GarreNiaApp.getMyUID());
		}
		return callCust;
	}

	protected void onPostExecute(ContactInfo result) {
		super.onPostExecute(result);
		if (activity.custLoadDialog != null) {
			activity.custLoadDialog.dismiss();
			activity.custLoadDialog = null;
		}
		if (result != null) {
			// An empty own mobile number means there is no calling number, so no request is sent.
			if (!result.getMobilePhone().equals("")) {
				activity.callModel = new CompanyCallModel();
				activity.callModel.setCalledPartName(activity.tvAccoutName.getText().toString());
				activity.callModel.setCalledPartNum(callNumber);
				activity.callModel.setCallingPartNum(result.getMobilePhone());
				// The token is the current time in seconds. It is stored on the activity before
				// sending, so a reply carrying it passes the handler's check.
				activity.timeToken = TimeDateFunction.getCurrTimeInSec();
				CommucationModel.CommuCompanyCall communicacall = new CommucationModel.CommuCompanyCall(result.getMobilePhone(), callNumber, activity.timeToken,activity.uid);
				Communication.sendServiceModel(70, communicacall, activity);
			} else {
				Toast.makeText(activity, "拨打失败，没有设置主叫号码", Toast.LENGTH_SHORT).show();
			}
		} else {
			// With no own record, a code-71 reply is posted with state -1 and the current token.
			// It passes the token check, so the handler shows this text and dismisses the callback
			// dialog.
			ArrayList<Object> data = new ArrayList<Object>();
			data.add(-1);
			data.add(activity.timeToken);
			data.add("没有获取到当前用户信息，请检查网络");
			activity.handler.sendMessage(activity.handler.obtainMessage(71, data));
		}
	}
}
