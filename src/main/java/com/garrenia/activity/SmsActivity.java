/*
 * Hosts the backlog view full screen and runs a planned SMS task from it by opening the send flow.
 * execSms sends either to a semicolon-separated group or to one receiver. That receiver's user
 * node is found locally or fetched on a worker thread, which posts back to sendSms on the UI
 * thread. Before leaving for the send screen the code records sendState, number and smsBody, and
 * onResume uses them once on return, then clears them.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.LayViewBackLog;
import com.garrenia.model.BackLogModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.TimeDateFunction;

import java.util.LinkedHashMap;

public class SmsActivity extends BaseActivity {

	public static SmsActivity instance = null;
	public static LayViewBackLog layViewPlan = null;

	private FrameLayout frameLayout;
	boolean sendState = false;
	String number = "";
	String smsBody = "";

	Handler handler = new Handler();

	/**
	 * 执行计划中的短信
	 * 
	 * @param context
	 * @param bl
	 * @param clm
	 */
	public void execSms(Context context, BackLogModel bl, ContactLogModel clm) {

		// Type 8 is a group send; it returns early, so the single-receiver path below never runs
		// for it.
		if (bl.getType() == 8) {
			// 群发短信
			clm.setTel(bl.getF_receiver());
			String[] tel = bl.getF_receiver().split(";");
			LinkedHashMap<String, GarreNiaUserNode> listContacts = new LinkedHashMap<String, GarreNiaUserNode>();
			// Example: "a;;b;a" skips the empty part, keeps a as number for onResume, and yields
			// keys a and b in that order, since the second a overwrites its own entry.
			for (String a : tel) {
				if (a.equals(""))
					continue;
				if (number.equals(""))
					number = a;
				String nickName = ContactInfo.getUserInfoNameByMobile(GarreNiaApp.instance.getApplicationContext(), a);
				// A receiver not found among the contacts is named by its own number.
				if (nickName.equals(""))
					nickName = a;
				GarreNiaUserNode ecNode = new GarreNiaUserNode();
				ecNode.setUname(nickName);
				ecNode.setMobile(a);
				listContacts.put(a, ecNode);
			}

			smsBody = bl.getF_msg();
			clm.setFid(bl.getF_id());
			SendSmsActivity.addGroupSms(GarreNiaApp.instance.getApplicationContext(), listContacts, bl.getF_msg(), bl.getF_id(), true,
					clm);

			sendState = true;
			SendSmsActivity.sendSms((Activity) context, clm.getUname(), bl.getF_msg(), 200, true);

			// Both paths lower the unsent count by one as soon as the send is launched, not when
			// it finishes.
			BackLogModel.setUnSmsCount(this, BackLogModel.getUnSmsCount(context) - 1);
			return;
		}

		GarreNiaUserNode ecUserLiteNode = GarreNiaUserNode.getModelByTel(bl.getF_receiver());
		if (ecUserLiteNode == null) {
			// With no local node, the lookup runs off the UI thread and sendSms is called later;
			// the count below still drops right away.
			Thread thrGetInfo = new ThrGetInfo(context, bl, clm, ecUserLiteNode);
			thrGetInfo.start();
		} else
			sendSms(context, bl, clm, ecUserLiteNode);

		BackLogModel.setUnSmsCount(this, BackLogModel.getUnSmsCount(context) - 1);
	}

	@Override
	public void finish() {
		SmsActivity.instance = null;
		MainActivity.mainActivity.RefreshUIUnReadCount();
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);

		instance = this;

		frameLayout = (FrameLayout) findViewById(R.id.framecontain);
		layViewPlan = new LayViewBackLog(this);
		frameLayout.addView(layViewPlan, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// True only after a send screen was launched from here, so an ordinary resume reports
		// nothing.
		if (sendState) {
			if (sendSMS) {
				sendSMS = false;
				smsAutoBackCall(number, smsBody);
			} else
				smsBackCall(number, smsBody);
			sendState = false;
			number = "";
			smsBody = "";

			LayViewBackLog.stopPlayLoadDialog();
		}
	}

	public void sendSms(Context context, BackLogModel bl, ContactLogModel clm, GarreNiaUserNode ecUserLiteNode) {
		clm.setUid(ecUserLiteNode.getUid());
		clm.setChatState((byte) 3); // 发送中
		clm.setContent(bl.getF_msg());
		clm.setTel(bl.getF_receiver());
		clm.setMsgType(0);
		clm.setTime(TimeDateFunction.getCurrTime());
		clm.setFid(bl.getF_id());
		clm.setUname(ecUserLiteNode.getUname());
		clm.setRes(0);

		sendState = true;
		smsBody = clm.getContent();
		number = clm.getTel().toString();

		// Entries are keyed by phone number, so a second send to the same number replaces the
		// earlier entry.
		layViewPlan.viewExecutory.sendList.put(clm.getTel(), clm);
		SendSmsActivity.sendSms((Activity) context, clm.getTel().toString(), clm.getContent(), 201, false);
	}

	class ThrGetInfo extends Thread {
		BackLogModel bl = null;
		ContactLogModel clm = null;
		GarreNiaUserNode ecUserLiteNode = null;
		Context context = null;

		public ThrGetInfo(Context context, BackLogModel bl, ContactLogModel clm, GarreNiaUserNode ecUserLiteNode) {
			super();
			this.context = context;
			this.bl = bl;
			this.clm = clm;
			this.ecUserLiteNode = ecUserLiteNode;

		}

		@Override
		public void run() {
			super.run();
			ecUserLiteNode = new GarreNiaUserNode();
			ContactInfo contactInfo = JsonAnaly.getUserInfoByMobile(bl.getF_receiver());
			ecUserLiteNode.setMobile(bl.getF_receiver());
			if (contactInfo != null) {
				ecUserLiteNode.setUid(contactInfo.getUid());
				ecUserLiteNode = contactInfo.getGarreNiaUserNode();
			} else if (bl != null && !bl.getF_name().equals(""))
				ecUserLiteNode.setUname(bl.getF_name());
			else
				ecUserLiteNode.setUname(bl.getF_receiver());
			// handler was created with the activity on the UI thread, so sendSms, which touches
			// layViewPlan and starts an activity, runs there.
			handler.post(new Runnable() {

				@Override
				public void run() {
					sendSms(context, bl, clm, ecUserLiteNode);
				}
			});
		}

	}
}
