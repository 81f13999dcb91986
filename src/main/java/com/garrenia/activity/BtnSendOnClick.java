/*
 * Handles the OK button of the send-confirmation dialog. It closes the dialog, stamps the message
 * with the current time, and replaces any open chat screen with a new ChatActivity that carries
 * the target contact and the message. It then finishes the forward and contact-picker screens held
 * in static fields.
 */
package com.garrenia.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garrenia.dialog.DialogDoubleButton;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.tool.TimeDateFunction;

class BtnSendOnClick implements OnClickListener{
	
	Context context;
	DialogDoubleButton dialogDoubleButton;
	ChatlogModel chatModel;
	ContactInfo contactInfo;
	int flag;
	
	public BtnSendOnClick(Context context,DialogDoubleButton dialogDoubleButton,ChatlogModel chatModel,ContactInfo contactInfo,int flag){
		this.context=context;
		this.chatModel=chatModel;
		this.dialogDoubleButton=dialogDoubleButton;
		this.contactInfo=contactInfo;
		this.flag=flag;
	}
	
	public void onClick(View v){
		dialogDoubleButton.dismiss();
		//发送消息
		long date = TimeDateFunction.getCurrTime();
		chatModel.setChatDate(date);
		//关闭上一界面
		if(null!=ChatActivity.chatActivity){
			ChatActivity.chatActivity.finish();
			ChatActivity.chatActivity=null;
		}
		Intent nextIntent = new Intent();
		nextIntent.setClass(context, ChatActivity.class);
		// The caller supplies flag. SelContactActivity passes 4 for single contacts, 5 for groups
		// and 6 for discussion groups.
		nextIntent.putExtra("flag", flag);
		nextIntent.putExtra("uInfo", contactInfo);
		nextIntent.putExtra("chatModel",chatModel);
		nextIntent.putExtra("chanageSend", true);
		context.startActivity(nextIntent);
		//关闭转发界面
		if(ChatForwardActivity.instance != null) {
			// Each static handle is nulled after finish() so that later null checks treat the
			// screen as closed.
			ChatForwardActivity.instance.finish();
			ChatForwardActivity.instance=null;
		}
		//关闭选择联系人界面
		if(SelContactActivity.instant != null) {
			SelContactActivity.instant.finish();
			SelContactActivity.instant=null;
		}
	}
}
