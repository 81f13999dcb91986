package com.garrenia.activity;

import android.os.Handler;
import android.os.Message;

import com.garrenia.R;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the activity only through a SoftReference, so get() can return null once the activity is
 * reclaimed.
 */
class MyHandler extends Handler{
	SoftReference reference;
	
	@SuppressWarnings("all")
	public MyHandler(CommunicationActivity communicationActivity) {
		reference = new SoftReference(communicationActivity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		CommunicationActivity activity = (CommunicationActivity) reference.get();
		// 121 carries the bind reply JSON. 0 and 1 are the permission codes. Without "data" or
		// f_qq_name the row stays as it was.
		if (msg.what == 121) {
			JSONObject jsonInfo = (JSONObject) msg.obj;
			if (jsonInfo.opt("data") != null) {
				try {
					JSONObject data = jsonInfo.getJSONObject("data");
					if (data.opt("f_qq_name") != null) {
						activity.qq_state.setText(data.opt("f_qq_name")
								.toString());
						activity.qq_icon
								.setImageResource(R.drawable.qinser_qq_icon);
					}
				} catch (JSONException e) {
				}
			}
		}else if(msg.what == 0){		
			activity.contact_state.setText("已开启");
		}else if(msg.what == 1){
			activity.contact_state.setText("未开启");
			activity.contact_icon.setImageResource(R.drawable.no_qinser_call_icon);
		}
	}

}
