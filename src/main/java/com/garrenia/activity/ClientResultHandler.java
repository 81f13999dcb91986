/*
 * Handles message 101 on the UI thread, where obj holds the integer claim result from the request
 * runnable. It dismisses the static progress dialog, then shows a result dialog: 1 is success, 0
 * is failure, and any other value means already claimed. Success also flags the add-client screen
 * and, through the main activity's static reference, refreshes contacts and may log a one-time SMS
 * entry.
 */
package com.garrenia.activity;

import android.os.Handler;
import android.os.Message;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.dialog.ShowTheResultDialog;
import com.garrenia.model.ContactLogModel;
import com.garrenia.tool.GarreNiaSharedPreferences;

class ClientResultHandler extends Handler {
		final GetWeixinClientActivity activity;

		ClientResultHandler(GetWeixinClientActivity attach) {
			super();
			this.activity=attach;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 101) {
				int result = (Integer) msg.obj;
				if(GetWeixinClientActivity.progressDialog!=null&&GetWeixinClientActivity.progressDialog.isShowing()){
					GetWeixinClientActivity.progressDialog.dismiss();
				}

				if (result == 1) {
					// The showing check stops a second dialog from stacking, and the success side
					// effects run only when a new dialog is created.
					if(activity.dialog==null||!activity.dialog.isShowing()){
						activity.dialog = new ShowTheResultDialog(activity, R.style.Dialog, "领取成功");
						activity.dialog.show();

						AddClientFromWeixinActivity.instance.isGetWXCSuccess = true;
						if (MainActivity.mainActivity != null && MainActivity.mainActivity.viewContacts != null) {
							MainActivity.mainActivity.viewContacts.testCrmChanageLog(GarreNiaApp.getMyUID());
						}
					}

					// Empty branch: the SMS log entry is skipped if the main activity or its log
					// view is absent, or if the stored flag, which defaults to true, is false.
					if (MainActivity.mainActivity == null 
							|| MainActivity.mainActivity.viewContactLog == null
							|| !GarreNiaSharedPreferences.getSharedPreferencesValueToBoolean(ConstSharedPrefeKey.SP_SET_SEND_SMS(),activity,true)) {
							
					}else{
						ContactLogModel model = ContactLogModel.getSendSMSModel();
						model.insertOrUpdateChatByUid(activity.getApplicationContext(), model);
						MainActivity.mainActivity.viewContactLog.addAdapterItem(model, false);
						// Clears the flag so the entry is added only once.
						GarreNiaSharedPreferences.setSharedPreferencesValueToBoolean(ConstSharedPrefeKey.SP_SET_SEND_SMS(),false,activity);
					}
				} else if (result == 0) {

					if(activity.dialog==null||!activity.dialog.isShowing()){
						activity.dialog = new ShowTheResultDialog(activity, R.style.Dialog, "领取失败");
						activity.dialog.show();
					}

				} else {

					if(activity.dialog==null||!activity.dialog.isShowing()){
						activity.dialog = new ShowTheResultDialog(activity, R.style.Dialog, "领取失败，已被领取");
						activity.dialog.show();
					}

				}
			}
		}
	}
