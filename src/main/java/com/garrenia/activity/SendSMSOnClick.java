/*
 * Opens SendSmsActivity for the tapped contact, passing the whole node as the "model" extra. It
 * does so only when the uid is positive; a uid of 0 or below makes the tap do nothing.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;

class SendSMSOnClick implements View.OnClickListener{
	final VisitActivity activity;
	GarreNiaUserNode garreNiaUserNode ;
	SendSMSOnClick(VisitActivity activity, GarreNiaUserNode garreNiaUserNode) {
		this.activity=activity;
		this.garreNiaUserNode=garreNiaUserNode;
	}
	@Override
	public void onClick(View v) {
		
		if (!CommonUtils.isFastDoubleClick()) {
			if(garreNiaUserNode.getUid()>0){
				Intent intent=new Intent();
				intent.putExtra("model", garreNiaUserNode);
				intent.setClass(activity, SendSmsActivity.class);
				activity.startActivity(intent);
				BaseActivity.enterAnim(activity);
			}
		}
	}
	
	
}
