/*
 * Runs one company-paid call request. The constructor shows a loading dialog and arms a 30-second
 * timeout on the activity's timer. The background step gets the caller's contact info from
 * JsonAnaly, storing it locally, or falls back to the stored copy. onPostExecute then fills the
 * activity's call model and sends the request stamped with a new time token, which VisitActivity's
 * handler compares before acting.
 */
package com.garrenia.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.model.CommucationModel;
import com.garrenia.model.CompanyCallModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;

class CompanyMakeCall extends AsyncTask<Void, Void, ContactInfo> {

	final VisitActivity activity;
	String callNumber = "";

	public CompanyMakeCall(VisitActivity activity, String callNumber) {
		this.activity = activity;
		this.activity.custLoadDialog = ToolClass.getDialog(this.activity, "");
		this.activity.custLoadDialog.show();
		this.callNumber = callNumber;

		// Cancel any earlier timeout first, so only the newest request can raise message 53 after
		// 30 s.
		if (this.activity.task != null)
			this.activity.task.cancel();
		this.activity.task = activity.getTask();
		this.activity.timer.schedule(activity.task, 30 * 1000);
	}

	@Override
	protected ContactInfo doInBackground(Void... arg0) {
		ContactInfo contactInfo = JsonAnaly.getContactInfoAnaly();
		if (contactInfo != null) {
			ContactInfo.insertOrUpdate(activity.getApplicationContext(),
					contactInfo);
		} else {
			// The stored record for the current UID may itself be null, which leads to the error
			// message below.
			contactInfo = ContactInfo.getContactInfo(
					activity.getApplicationContext(), GarreNiaApp.getMyUID());
		}
		return contactInfo;
	}

	@Override
	protected void onPostExecute(ContactInfo result) {
		super.onPostExecute(result);

		if (activity.custLoadDialog != null)
			activity.custLoadDialog.dismiss();
		if (result != null) {
			if (!result.getMobilePhone().equals("")) {
				activity.callModel = new CompanyCallModel();
				if (activity.contactLogModel != null)
					activity.callModel.setCalledPartName(activity.contactLogModel
							.getUname());
				activity.callModel.setCalledPartNum(callNumber);
				activity.callModel.setCallingPartNum(result.getMobilePhone());

				// Each request gets a new token. The handler ignores any message 71 whose token
				// differs, so late answers to an earlier request are dropped.
				activity.timeToken = TimeDateFunction.getCurrTimeInSec();

				Communication.sendServiceModel(
						ConstCommRequest.REQUEST_ENTERPRISES_MAKE_CALL,
						new CommucationModel.CommuCompanyCall(result
								.getMobilePhone(), callNumber,
								activity.timeToken, result.getUid()),
						activity);
			} else
				Toast.makeText(activity, "拨打失败，没有设置主叫号码", Toast.LENGTH_SHORT)
						.show();
		}
		else
		{
			// Builds the state, token and remark list the handler expects for message 71. The
			// token matches the current one, so state -1 ends in the branch that shows the remark.
			ArrayList<Object> lst=new ArrayList<Object>();
			lst.add(-1);//错误代号
			lst.add(activity.timeToken);//时间戳
			lst.add("没有获取到当前用户信息，请检查网络");
			activity.handler.sendMessage(activity.handler.obtainMessage(71,lst));
		}
	}
}
