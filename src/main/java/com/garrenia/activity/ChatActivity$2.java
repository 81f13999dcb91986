/*
 * Dispatches the chat screen's messages by their what code, and most branches check the payload
 * type first so a mismatched obj is skipped. It updates shared ChatActivity state such as
 * visitorInfo, backUpName and totalTime. It also drives the views: visitor title, chat modes,
 * prompt icon, image sending, audio progress and recording time. Worker threads such as the image
 * loader and the push-state lookup post here, so their view changes run on the handler's looper
 * thread.
 */
package com.garrenia.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.model.CommucationModel;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.VisitorMode;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;

class ChatActivity$2 extends Handler {
	final ChatActivity activity;

	ChatActivity$2(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 21 carries a Boolean that is passed straight to setPCOnlineState.
		if (msg.what == 21 && (msg.obj instanceof Boolean)) {
			this.activity.setPCOnlineState(((Boolean) msg.obj).booleanValue());
		} else if (msg.what == 22) {
			ToolClass.showInputMethodForQuery(this.activity,
					this.activity.chat_input);
		} else if (msg.what == 38 && (msg.obj instanceof ArrayList)) {
			ArrayList<Object> arrayList = (ArrayList) msg.obj;
			// Message 38 needs exactly five elements. Indices 2, 3 and 4 hold backup id, backup
			// name and client id; elements 0 and 1 are not read.
			if (arrayList != null && arrayList.size() == 5) {
				int bakupID = ((Integer) arrayList.get(2)).intValue();
				String backupName = (String) arrayList.get(3);
				int clientId = ((Integer) arrayList.get(4)).intValue();
				// The update applies only if at least one value is set and a visitor exists. For
				// example, id 0, client 0 and an empty name leave visitorInfo untouched. A blank
				// name never overwrites the stored one.
				if ((bakupID != 0 || clientId != 0
						|| backupName != null && !backupName.equals(""))
						&& this.activity.visitorInfo != null) {
					this.activity.visitorInfo.setBackUpId(bakupID);
					this.activity.visitorInfo.setClientId(clientId);
					if (backupName != null && !backupName.equals("")) {
						this.activity.visitorInfo.setVname(backupName);
					}
					VisitorMode.insertOrUpdate(ChatActivity.chatActivity,
							this.activity.visitorInfo);
					// Only another user's non-empty name replaces backUpName.
					if (this.activity.visitorInfo.getBackUpId() != GarreNiaApp
							.getMyUID()) {
						String name = EcUserLiteNode.getEcUserLiteNodeNameByID(
								ChatActivity.chatActivity,
								this.activity.visitorInfo
										.getBackUpId());
						if (name != null && !name.equals("")) {
							this.activity.backUpName = name;
						}
					}
				}
			}
		} else if (msg.what == 44 && (msg.obj instanceof VisitorMode)) {
			VisitorMode visitorMode = (VisitorMode) msg.obj;
			if (visitorMode != null) {
				// With no current visitor, the incoming object is adopted whole. Otherwise only
				// the visit fields are copied, which keeps the existing name, client id and backup
				// id.
				if (this.activity.visitorInfo == null) {
					this.activity.visitorInfo = visitorMode;
				} else {
					this.activity.visitorInfo.setVcount(visitorMode
							.getVcount());
					this.activity.visitorInfo.setAddress(visitorMode
							.getAddress());
					this.activity.visitorInfo.setGuid(visitorMode.getGuid());
					this.activity.visitorInfo.setVid(visitorMode.getVid());
					this.activity.visitorInfo.setKeyword(visitorMode
							.getKeyword());
					this.activity.visitorInfo.setScheme(visitorMode
							.getScheme());
					this.activity.visitorInfo
							.setVfrom(visitorMode.getVfrom());
					this.activity.visitorInfo.setVip(visitorMode.getVip());
					this.activity.visitorInfo.setVpage(visitorMode
							.getVpage());
					this.activity.visitorInfo.setVtime(visitorMode
							.getVtime());
					this.activity.visitorInfo.setVstate(visitorMode
							.getVstate());
				}
				// A name that is empty or "0" falls back to the address with the IP in brackets;
				// for example, address A and IP B give "A(B)". With no address, the title stays
				// unchanged.
				if (this.activity.visitorInfo.getVname().equals("")
						|| this.activity.visitorInfo.getVname().equals("0")) {
					StringBuilder sb = new StringBuilder();
					if (!this.activity.visitorInfo.getAddress()
							.equals("")) {
						sb.append(this.activity.visitorInfo
								.getAddress());
						if (!this.activity.visitorInfo.getVip()
								.equals("")) {
							sb.append("(").append(
									this.activity.visitorInfo
											.getVip()).append(
									")");
						}
						this.activity.head_title.setText(sb
								.toString());
					}
				} else {
					this.activity.head_title.setText(this.activity.visitorInfo
							.getVname());
				}
				// Both calls run after the merge, so they see the combined visitor fields.
				this.activity.setVisitorInfo();
				this.activity.renewVisitorChatlog();
			} else {
				this.activity.visitorInfo = new VisitorMode();
				this.activity.visitorInfo.setVid(this.activity.uid);
				if (!(this.activity.guid == null || this.activity.guid
						.equals(""))) {
					this.activity.visitorInfo.setGuid(this.activity.guid);
				}
				this.activity.visitorInfo.setVname(this.activity.uInfo
						.getUname());
			}
		} else if (msg.what == 20) {
			this.activity.stopEcMediaRecorder();
		} else if (msg.what == 24
				&& (msg.obj instanceof CommucationModel.CommuFriendStatus)) {
			// For chatFlag 6 or 5, the code sends a type flag (1 for 6, 0 for 5) and the chat uid
			// as service request 66, then picks the mode.
			if (this.activity.chatFlag == 6
					|| this.activity.chatFlag == 5) {
				ArrayList<Object> arrayList = new ArrayList<Object>();
				if (this.activity.chatFlag == 6) {
					arrayList.add(Integer.valueOf(1));
				} else {
					arrayList.add(Integer.valueOf(0));
				}
				arrayList.add(Integer.valueOf(this.activity.uid));
				Communication.sendServiceList(66, arrayList,
						GarreNiaApp.instance.getApplicationContext());
			}
			// Mode choice: PC-online for the own uid wins and hides the keyboard. Otherwise utype
			// 3 selects visitor mode, and anything else, including a null uInfo, selects normal
			// chat.
			if (((CommucationModel.CommuFriendStatus) msg.obj).isPcOnLine(GarreNiaApp
					.getMyUID())) {
				this.activity.modelPcOnLine();
				ToolClass.hideInputMethod(this.activity,
						this.activity.chat_input);
			} else if (this.activity.uInfo == null
					|| this.activity.uInfo.getUtype() != 3) {
				this.activity.modelChat();
			} else {
				this.activity.modelVisitor();
			}
		} else if (msg.what == 33 && (msg.obj instanceof Integer)) {
			this.activity
					.visitorChanage(((Integer) msg.obj).intValue());
		} else if (msg.what == 67 && (msg.obj instanceof ArrayList)) {
			ArrayList<Object> arrayList = (ArrayList) msg.obj;
			if (arrayList != null && arrayList.size() > 0) {
				int type = ((Integer) arrayList.get(0)).intValue();
				int uid = ((Integer) arrayList.get(1)).intValue();
				// A matching uid and type call modelGroupOrDiscussNull and hide the keyboard. Any
				// other pair falls back to the same chat or visitor choice as message 24.
				if (this.activity.uid == uid
						&& type == this.activity.chatFlag) {
					this.activity.modelGroupOrDiscussNull();
					ToolClass.hideInputMethod(this.activity,
							this.activity.chat_input);
				} else if (this.activity.uInfo == null
						|| this.activity.uInfo.getUtype() != 3) {
					this.activity.modelChat();
				} else {
					this.activity.modelVisitor();
				}
			}
		} else if (msg.what == 74) {
			// Messages 74, 75 and 76 come from the push-state lookup. They show the no-prompt
			// icon, show the prompt icon, or hide it.
			this.activity.imgMsgState.setVisibility(View.VISIBLE);
			this.activity.imgMsgState.setImageResource(R.drawable.chat_noprompt);
		} else if (msg.what == 75) {
			this.activity.imgMsgState.setVisibility(View.VISIBLE);
			this.activity.imgMsgState.setImageResource(R.drawable.chat_prompt);
		} else if (msg.what == 76) {
			this.activity.imgMsgState.setVisibility(View.GONE);
		} else if (msg.what == 108 && (msg.obj instanceof ArrayList)) {
			@SuppressWarnings("rawtypes")
			ArrayList arrayList = (ArrayList) msg.obj;
			// Message 108 comes from the image loader thread, with the bitmap at index 0 and the
			// save path at index 1.
			Bitmap bitmap = (Bitmap) arrayList.get(0);
			String savepath = (String) arrayList.get(1);
			this.activity.postSendImg(bitmap, savepath);
		} else if (msg.what == 151) {
			int progress = msg.arg1;
			// Message 151 applies the same progress to both the left and right audio bars.
			this.activity.pb_audio_left.setProgress(progress);
			this.activity.pb_audio_right.setProgress(progress);
		} else if (msg.what == 152) {
			// Message 152 gives elapsed recording seconds, shown with a fixed "00:" prefix and
			// padded below 10; for example, 7 shows "00:07" and 42 shows "00:42".
			if (this.activity.ecMediaRecorder != null) {
				int time = msg.arg1;
				StringBuilder sb = new StringBuilder();
				sb.append("00:");
				if (time < 10) {
					sb.append("0").append(time);
				} else {
					sb.append(time);
				}
				this.activity.totalTime = msg.arg1;
				Log.i(this.activity.TAG, "totalTime:"+this.activity.totalTime);
				this.activity.txtAudioTime.setText(sb.toString());
				// The return skips the cancel, so cancelStopEcMediaRecorder only runs when a 152
				// arrives with no recorder active.
				return;
			}
			this.activity.cancelStopEcMediaRecorder();
		}
	}
}
