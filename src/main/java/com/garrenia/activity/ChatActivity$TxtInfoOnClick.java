/*
 * Opens a detail screen for the person or group this chat is with when the info text is tapped,
 * choosing the target activity and extras from the type code in the activity's uInfo. A fast
 * double click or a null uInfo makes the tap do nothing. Type 2 resolves the contact through two
 * local lookups in turn. Types 1, 3, 5 and 6 go straight to their screens, and every other type
 * falls back on the chat flag and is started for a result.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.view.View;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.UtypeModel;
import com.garrenia.tool.CommonUtils;

class ChatActivity$TxtInfoOnClick implements View.OnClickListener {

	/**
	 * Fields are read at click time rather than copied, so each tap sees the activity's current
	 * uInfo, uid, visitorInfo, chatFlag and isPcOnline.
	 */
	final ChatActivity activity;

	ChatActivity$TxtInfoOnClick(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Taps that CommonUtils judges too close to the previous one are dropped, so a burst of
		// taps opens a single detail screen.
		if (!CommonUtils.isFastDoubleClick()) {
			if (activity.uInfo != null) {
				if (activity.uInfo.getUtype() == 1) {
					Intent intent = new Intent();
					intent.setClass(activity, EnterpriseDetailActivityNew.class);
					intent.putExtra("utype", 1);
					intent.putExtra("enter_state", 1);
					intent.putExtra("uid", activity.uid);
					intent.putExtra("position", EcUserLiteNode
							.getPosition(activity.getApplicationContext(),
									activity.uid));
					intent.putExtra("uname", activity.uInfo.getUname());
					activity.startActivity(intent);
					BaseActivity.enterAnim(activity);
				} else if (activity.uInfo.getUtype() == 2) {
					Intent intent = new Intent();
					GarreNiaUserNode userNode = GarreNiaUserNode
							.getClientsByFriendID(
									activity.getApplicationContext(),
									activity.uid);
					if (userNode != null) {
						intent.putExtra("uid", userNode.getUid());
						intent.putExtra("firendID",
								userNode.getF_friend_id());
						intent.putExtra("uname", activity.uInfo.getUname());
						// The stored node's own type decides the screen, not uInfo's: 6 opens the
						// friend info screen and anything else opens the client screen.
						if (userNode.getuType() == 6) {
							intent.setClass(MainActivity.mainActivity,
									EcFriendInfoActivityNew.class);
						} else {
							intent.setClass(MainActivity.mainActivity,
									ClientInfoActivityNew.class);
						}
						activity.startActivity(intent);
						BaseActivity.enterAnim(activity);
					} else {
						// This runs when no client node matches the uid. The model's crmid is sent
						// as uid and its uid as firendID, and if this lookup also returns null the
						// tap opens nothing.
						UtypeModel utypeModel = UtypeModel.getUtypeModel(activity.getApplicationContext(), activity.uid);
						if (utypeModel !=null) {
							intent.putExtra("uid", utypeModel.getCrmid());
							intent.putExtra("firendID",utypeModel.getUid());
							intent.putExtra("uname", activity.uInfo.getUname());
							intent.setClass(MainActivity.mainActivity, ClientInfoActivityNew.class);
							activity.startActivity(intent);
							BaseActivity.enterAnim(activity);
						}
					}
				} else if (activity.uInfo.getUtype() == 3) {
					Intent intent = new Intent(ChatActivity.chatActivity,
							VisitorInfoActivity.class);
					intent.putExtra("notInvite", true);
					intent.putExtra("model", activity.visitorInfo);
					activity.startActivity(intent);
					BaseActivity.enterAnim(activity);
				} else if (activity.uInfo.getUtype() == 5) {
					Intent intent = new Intent();
					UtypeModel model = UtypeModel.getUtypeModel(activity.getApplicationContext(), activity.uid);
					// A missing model counts as crmid 0, and any crmid of 0 or below is replaced
					// by a uid looked up from the friend id. For example, crmid 42 is sent as is,
					// while crmid 0 sends the lookup's result.
					int crmid = model != null ? model.getCrmid() : 0;
					intent.putExtra(
							"uid",
							crmid <= 0 ? GarreNiaUserNode.getUidByFriendId(
									activity.getApplicationContext(),
									activity.uInfo.getUid()).intValue() : crmid);
					intent.putExtra("firendID", activity.uInfo.getUid());
					intent.putExtra("uname", activity.uInfo.getUname());
					intent.putExtra("utype", 5);
					intent.setClass(activity, ClientInfoActivityNew.class);
					activity.startActivity(intent);
					BaseActivity.enterAnim(activity);
				} else if (activity.uInfo.getUtype() == 6) {
					Intent intent = new Intent();
					intent.putExtra("firendID", activity.uInfo.getUid());
					intent.putExtra("uname", activity.uInfo.getUname());
					intent.putExtra("utype", 6);
					intent.setClass(activity, EcFriendInfoActivityNew.class);
					activity.startActivity(intent);
					BaseActivity.enterAnim(activity);
				} else {

					Intent intent = new Intent();
					if (activity.chatFlag == 6) {
						intent.setClass(activity, DisTalkInfoActivity.class);
					} else if (activity.chatFlag == 5) {
						intent.setClass(activity, GroupTalkInfoActivity.class);
					} else {
						intent.setClass(activity,EcFriendInfoActivityNew.class);
					}
					intent.putExtra("uid", activity.uid);
					intent.putExtra("uname", activity.uInfo.getUname());
					intent.putExtra("isPcOnline", activity.isPcOnline);
					// Only this branch starts for a result, with request code 8, so the chat
					// activity can recognise what the group, discussion or friend screen returns.
					activity.startActivityForResult(intent, 8);
					BaseActivity.enterAnim(activity);
				}
			}
		}
	}
}
