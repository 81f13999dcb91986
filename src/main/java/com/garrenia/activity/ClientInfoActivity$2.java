/*
 * Handles results posted back to the customer screen for company calls, visit records and bank
 * fragment messages. It dispatches on msg.what and checks the payload type before each cast. Call
 * replies carry a list of state, time token and text, and only replies whose token equals
 * activity.timeToken are acted on. A successful visit updates the label, shows the red prompt, and
 * records a contact log entry.
 */
package com.garrenia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ControlBase;
import com.garrenia.dialog.AddVisitRecordDialog;
import com.garrenia.model.ContactLogModel;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolMTA;

import java.util.ArrayList;

class ClientInfoActivity$2 extends Handler {
	final ClientInfoActivity activity;

	ClientInfoActivity$2(ClientInfoActivity activity) {
		this.activity=activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 71 && msg.obj instanceof ArrayList) {
			ArrayList<Object> data = (ArrayList<Object>) msg.obj;
			// callState is set on every code-71 reply, including stale or short ones.
			activity.callState = 1;
			if (data != null && data.size() >= 3) {
				int state = (Integer) data.get(0);
				int tt = (Integer) data.get(1);
				String text = (String) data.get(2);
				// Stale replies are dropped here. For example, timeToken 1000 with a reply token
				// of 999 shows nothing but still dismisses the callback dialog below.
				if (tt == activity.timeToken) {
					if (state == 0) {
						if (activity.callModel != null)
							CompanyCallActivity.startActivity(activity, activity.callModel);
						// Success returns early, so the callback dialog is not dismissed when the
						// call screen starts.
						return;
					} else {
						Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (activity.dialogPhoneCallback != null) {
				activity.dialogPhoneCallback.dismiss();
			}
		} else if (msg.what == 53) {
			Toast.makeText(activity.getApplicationContext(), "拨打失败", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 74 && msg.obj instanceof String) {
			String text = (String) msg.obj;
			Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			if (activity.dialogPhoneCallback != null) {
				activity.dialogPhoneCallback.dismiss();
			}
		} else if (msg.what == 93 && msg.obj instanceof String) {
			activity.tvVisitRecord.setText("拜访成功");

			ToolMTA.bandMTACustEvent(activity, "visit", "拜访客户");
			BaseActivity.playMsg(activity, 4, false, true);
			activity.imgRedPrompt.setVisibility(View.VISIBLE);

			String guid = (String) msg.obj;
			ContactLogModel contactLogModel = new ContactLogModel();
			contactLogModel.setUid(activity.uid);
			contactLogModel.setContent("拜访客户");
			contactLogModel.setUname(activity.tvAccoutName.getText().toString());
			// The entry is stored with message type 14, the customer's displayed name, and the
			// guid from the reply.
			contactLogModel.setMsgType(14);
			contactLogModel.setTime(TimeDateFunction.getCurrTime());
			contactLogModel.setGuid(guid);
			// 缓存拜访记录提示标识
			GarreNiaSharedPreferences.setSharedPreferencesValueToBoolean(ConstSharedPrefeKey.SHOW_RED_PROMPT_VISIT_RECORD(activity.uid), true, activity.getApplicationContext());

			// The log entry is always stored; it is added to the contact log view only when that
			// view exists.
			if (ControlBase.getViewContactLog() != null) {
				ControlBase.getViewContactLog().addAdapterItem(contactLogModel, false);
			}
			contactLogModel.insert(activity.getApplicationContext());
		} else if (msg.what == 94 && msg.obj instanceof String) {
			// A failed visit stops the loading dialog and restores the add-visit label.
			activity.stopPlayLoadDialog();
			String text = (String) msg.obj;
			activity.tvVisitRecord.setText("添加拜访记录");
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		} else if (msg.what == 95 && msg.obj instanceof BDLocation) {
			BDLocation location = (BDLocation) msg.obj;
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();

			// Coordinates are passed as one longitude|latitude string; for example, 116.4 and 39.9
			// give "116.4|39.9".
			new AddVisitRecordDialog(activity, location.getAddrStr(), longitude + "|" + latitude);
		} else if (msg.what == 105) {
			activity.showBankFragmengMsg("更新成功");
		} else if (msg.what == 107) {
			activity.showBankFragmengMsg("导入成功");
		} else if (msg.what == 106) {
			activity.showBankFragmengMsg("导入失败");
		}
	}
}
