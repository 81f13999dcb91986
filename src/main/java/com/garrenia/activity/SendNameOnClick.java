/*
 * Opens a detail screen for the tapped contact, passing uid, name, phone and user type as extras.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;

class SendNameOnClick implements View.OnClickListener {

	final VisitActivity activity;
	GarreNiaUserNode garreNiaUserNode;

	SendNameOnClick(VisitActivity activity,
			GarreNiaUserNode garreNiaUserNode) {
		this.activity = activity;
		this.garreNiaUserNode = garreNiaUserNode;
	}
	@Override
	public void onClick(View v) {
		if (!CommonUtils.isFastDoubleClick()) {
			Intent intent = new Intent();
			
			// The screen is chosen by the uid's decimal length. For example, 12345678 has 8 digits
			// and opens ClientInfoActivityNew, while 1234567 has 7 and opens
			// EnterpriseDetailActivityNew.
			if(String.valueOf(garreNiaUserNode.getUid()).length()>=8)
			{
				intent.setClass(activity, ClientInfoActivityNew.class);// 个人详情	
			}
			else
			{
				intent.setClass(activity, EnterpriseDetailActivityNew.class);//企业详情
			}
			
			if(garreNiaUserNode!=null)
				{
					intent.putExtra("uid", garreNiaUserNode.getUid());
					intent.putExtra("uname", garreNiaUserNode.getUname());
					intent.putExtra("number", garreNiaUserNode.getTel());
				}
			intent.putExtra("utype", garreNiaUserNode.getuType());
			activity.startActivity(intent);
			BaseActivity.enterAnim(activity);
		}
	}

}
