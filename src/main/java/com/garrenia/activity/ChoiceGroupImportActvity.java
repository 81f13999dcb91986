/*
 * Lets the user choose a group for contacts passed in the intent, then uploads them and reports
 * the result. Pressing the save view turns each UserInfo into a ContactInfo tagged with the chosen
 * groupId and calls uploadContact. A reply of 100 starts ThrInsertToDB on a worker thread. That
 * thread sorts the server's per-contact results into success, failed and list_fail, stores the
 * successes and posts EVENT_UPLOAD_SUCCESS. eventHandler runs on the main thread and turns each
 * event into dialogs, toasts and refreshes of UploadPhoneContactsActivity, AddQQContactActivity
 * and MainActivity through their static instances.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolGetData;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ControlBase;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogDoubleButton;
import com.garrenia.dialog.DialogSingleButton;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.UserInfo;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 通讯录分享导入分组的选择界面
 *
 */
public class ChoiceGroupImportActvity extends ChoiceGroupActivity {
	/**
	 * Intent extra key under which the caller puts a serializable ArrayList of UserInfo to import.
	 */
	public static final String TAG_USERINFO = "infos";

	private TextView group_save;
	/**
	 * Message codes for eventHandler. UPLOAD_FAIL is a server reply that is neither 100 nor a
	 * re-login code. UPLOAD_SUCCESS is sent by ThrInsertToDB after sorting the results. FINISH
	 * closes this screen. FAILED is an HTTP-level failure.
	 */
	private static final int EVENT_UPLOAD_FAIL = 1;
	private static final int EVENT_UPLOAD_SUCCESS = 2;
	private static final int EVENT_FINISH = 3;
	private static final int EVENT_FAILED = 4;
	/** 导入联系人列表 */
	ArrayList userInfos;
	/**
	 * Loading dialog shown on save and dismissed by the result events.
	 */
	CustLoadDialog uploadDialog;
	/**
	 * Filled by ThrInsertToDB and replaced with new lists on each run. success holds nodes for
	 * entries with ret 100; failed holds nodes for ret 103 entries whose userid is not the current
	 * user.
	 */
	List success;
	List failed;
	/**
	 * Number of contacts sent in the last request answered with 100; contacts in neither list
	 * number lost - failed - success.
	 */
	int lost = 0;
	/**
	 * UserInfo records built for the 103 entries and handed to DuplicateContactListActivity.
	 */
	ArrayList list_fail;

	@Override
	protected void initData() {
		super.initData();
		// getExtras() must be non-null here. A missing extra leaves userInfos null, and the save
		// click then does nothing.
		userInfos = (ArrayList) getIntent().getExtras().getSerializable(TAG_USERINFO);//获取传递的联系人列表数据
		Log.d(TAG, "userInfos-->" + userInfos);
	}

	@Override
	protected void initUI() {
		super.initUI();
		group_save = (TextView) findViewById(R.id.group_save);
		group_save.setVisibility(View.VISIBLE);
	}

	/**
	 * Empty, so tapping a group triggers no extra action here; the selected groupId is only read
	 * when save is pressed.
	 */
	@Override
	protected void responseClickGroup() {
	}

	@Override
	protected void setCallBack() {
		super.setCallBack();
		group_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or missing list makes the click a no-op, so no dialog is shown.
				if (userInfos != null && userInfos.size() > 0) {
					uploadDialog = ToolClass.getDialog(ChoiceGroupImportActvity.this, "");
					uploadDialog.show();
					// Every contact gets the same groupId as its pid, so all imported contacts go
					// into the one chosen group.
					ContactInfo[] infos = new ContactInfo[userInfos.size()];
					for (int i = 0; i < userInfos.size(); i++) {
						infos[i] = ((UserInfo) userInfos.get(i)).toContactInfo();
						// 设置为该联系人设置的组
						infos[i].setPid(groupId);
					}
					uploadContact(infos);
					Log.e("uploadContact", "uploadContact");
				}
			}
		});

	}

	/**
	 * Sends all contacts in one addContacts call. The library calls onFinish after success and
	 * failure alike, so EVENT_FINISH is queued 500 ms after each request ends. On a 100 reply the
	 * database work goes on in its own thread. A re-login code retries the same array only if
	 * ToolClass.reLogin returns true; if it returns false, no result event is sent.
	 */
	final void uploadContact(final ContactInfo infos[]) {
		HttpToolGetData.addContacts(infos, 15, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				eventHandler.sendEmptyMessage(EVENT_FAILED);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				eventHandler.sendEmptyMessage(EVENT_FAILED);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				eventHandler.sendEmptyMessageDelayed(EVENT_FINISH, 500);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// optInt yields 0 when ret is absent, which is not 100.
				int ret = response.optInt("ret");
				if (ret == 100) {
					JSONArray datas = response.optJSONArray("data");
					// Records the count sent so the summary can work out how many contacts were
					// neither added nor reported as 103.
					lost = infos.length;
					Log.e("ret", ret + "");
					new Thread(new ThrInsertToDB(ChoiceGroupImportActvity.this, datas, infos)).start();
				} else {
					if (JsonAnaly.isReLogin(ret)) {
						if (ToolClass.reLogin(GarreNiaApp.instance.getApplicationContext())) {
							uploadContact(infos);
						}
					} else {
						eventHandler.sendEmptyMessage(EVENT_UPLOAD_FAIL);
					}
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler eventHandler = new Handler() {
		// Screen that hosts the result dialogs: UploadPhoneContactsActivity.instance first, else
		// AddQQContactActivity.instance. This activity is closed by EVENT_FINISH shortly after the
		// request ends. When neither instance exists, the field keeps the value it held before.
		private Activity insatnce = null;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_UPLOAD_FAIL: {
				if (uploadDialog != null && uploadDialog.isShowing()) {
					uploadDialog.dismiss();
				}
				// A server reply that is not 100 and not a re-login code gets only a toast, no
				// dialog.
				Toast.makeText(getApplicationContext(), getString(R.string.upload_fail), Toast.LENGTH_LONG).show();
				break;
			}
			case EVENT_UPLOAD_SUCCESS: {
				if (uploadDialog != null && uploadDialog.isShowing()) {
					try {
						uploadDialog.dismiss();
					} catch (Exception e) {

					}
				}
				String contact = "";
				// For example, with lost 10, failed 3 and success 6 the remainder is 1, so the
				// three-count message gets (6, 3, 1). With success 7 the remainder is 0, and the
				// two-count message gets (7, 3).
				if (failed != null && failed.size() > 0) {
					if (lost > failed.size()) {
						if (lost - failed.size() - success.size() > 0) {
							contact = getString(R.string.contact_upload_yes_contact_exi_repeat_yes_exi_reject_contact, success.size(), failed.size(), lost
									- failed.size() - success.size());
						} else
							contact = getString(R.string.contact_upload_yes_contact_exi_repeat_contact, success.size(), failed.size());
					} else {

						contact = getString(R.string.contact_upload_yes_contact_exi_repeat_contact, success.size(), failed.size());
					}

					if (UploadPhoneContactsActivity.instance != null) {
						insatnce = UploadPhoneContactsActivity.instance;
					} else if (AddQQContactActivity.instance != null) {
						insatnce = AddQQContactActivity.instance;
					}
					final DialogDoubleButton button = new DialogDoubleButton(insatnce, "提示", contact,
							getResources().getString(R.string.ok), getResources().getString(R.string.look));
					// The ok button opens DuplicateContactListActivity with list_fail; the second
					// button keeps the behaviour DialogDoubleButton gives it.
					if (button.btnOk != null)
						button.btnOk.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								button.dismiss();
								Intent intent = new Intent();
								intent.setClass(ChoiceGroupImportActvity.this, DuplicateContactListActivity.class);
								intent.putExtra("list", list_fail);
								startActivity(intent);
								Log.e("list_fail", "list_fail" + list_fail.size());
							}
						});
				} else {
					if (UploadPhoneContactsActivity.instance != null) {
						insatnce = UploadPhoneContactsActivity.instance;
					} else if (AddQQContactActivity.instance != null) {
						insatnce = AddQQContactActivity.instance;
					}
					// With no 103 entries only the success count is reported, even if other codes
					// made some contacts drop out.
					contact = getString(R.string.upload_success_and_cantacts_num, success.size());
					final DialogSingleButton button = new DialogSingleButton(insatnce, "提示", contact);
					if (button.btnOk != null)
						button.btnOk.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								button.dismiss();
							}
						});
				}
				// Removes each added contact from the adapter's maps, keyed by mobile plus uname,
				// or by telephone plus uname when the mobile is empty. Contacts with neither stay
				// in the map.
				if (UploadPhoneContactsActivity.instance != null && UploadPhoneContactsActivity.instance.uploadAdater != null) {
					for (int i = 0; i < success.size(); i++) {
						if ((((GarreNiaUserNode) success.get(i)).getMobile() != null) && (((GarreNiaUserNode) success.get(i)).getMobile().length() > 0)) {
							UploadPhoneContactsActivity.instance.uploadAdater.maps.remove(((GarreNiaUserNode) success.get(i)).getMobile() + ((GarreNiaUserNode) success.get(i)).getUname());

						} else if ((((GarreNiaUserNode) success.get(i)).getTel() != null) && (((GarreNiaUserNode) success.get(i)).getTel().length() > 0)) {
							UploadPhoneContactsActivity.instance.uploadAdater.maps.remove(((GarreNiaUserNode) success.get(i)).getTel() + ((GarreNiaUserNode) success.get(i)).getUname());
						}
					}
					if (UploadPhoneContactsActivity.instance != null)
						UploadPhoneContactsActivity.instance.contactChoiceView.init();
					UploadPhoneContactsActivity.instance.uploadAdater.refresh(new HashMap());
					UploadPhoneContactsActivity.instance.uploadAdater.notifyDataSetChanged();
					// 在聊天界面记录
					if (MainActivity.mainActivity != null && MainActivity.mainActivity.viewContactLog != null) {
						// The flag defaults to true and is set false right after the entry is
						// added, so the SMS log entry is written only once. If MainActivity's
						// contact log view is absent, the step is skipped and the flag stays true
						// for a later run.
						if (GarreNiaSharedPreferences.getSharedPreferencesValueToBoolean(ConstSharedPrefeKey.SP_SET_SEND_SMS(), ChoiceGroupImportActvity.this, true)) {
							ContactLogModel logModel = ContactLogModel.getSendSMSModel();
							logModel.insertOrUpdateChatByUid(getApplicationContext(), logModel);
							MainActivity.mainActivity.viewContactLog.addAdapterItem(logModel, false);
							GarreNiaSharedPreferences.setSharedPreferencesValueToBoolean(ConstSharedPrefeKey.SP_SET_SEND_SMS(), false, ChoiceGroupImportActvity.this);
						}
					}
				}
				// For QQ imports, sets dataUpdate on AddQQContactActivity and records the QQ
				// message entry once, under the same flag rule as the SMS entry.
				if (AddQQContactActivity.instance != null) {
					AddQQContactActivity.instance.dataUpdate = true;
					if (MainActivity.mainActivity != null && MainActivity.mainActivity.viewContactLog != null) {
						if (GarreNiaSharedPreferences.getSharedPreferencesValueToBoolean(ConstSharedPrefeKey.SP_SET_SEND_QQ_MSG(), ChoiceGroupImportActvity.this, true)) {
							ContactLogModel logModel = ContactLogModel.getSendQQMsgModel();
							logModel.insertOrUpdateChatByUid(getApplicationContext(), logModel);
							MainActivity.mainActivity.viewContactLog.addAdapterItem(logModel, false);
							GarreNiaSharedPreferences.setSharedPreferencesValueToBoolean(ConstSharedPrefeKey.SP_SET_SEND_QQ_MSG(), false, ChoiceGroupImportActvity.this);
						}
					}
				}

				// Runs the same key removal and adapter refresh again.
				refreshUploadPhoneContactsActivity();

				break;
			}
			case EVENT_FINISH: {
				// Queued 500 ms after each request ends. It can therefore run before or after
				// EVENT_UPLOAD_SUCCESS, depending on how long the database thread takes.
				finish();
				break;
			}
			// HTTP-level failure. Unlike EVENT_UPLOAD_FAIL, this shows a dialog on the host
			// screen.
			case EVENT_FAILED: {
				if (uploadDialog != null && uploadDialog.isShowing()) {
					uploadDialog.dismiss();
				}
				if (UploadPhoneContactsActivity.instance != null) {
					insatnce = UploadPhoneContactsActivity.instance;
				} else if (AddQQContactActivity.instance != null) {
					insatnce = AddQQContactActivity.instance;
				}
				final String contact = getString(R.string.contact_upload_fail);
				final DialogSingleButton button = new DialogSingleButton(insatnce, "提示", contact);
				if (button.btnOk != null)
					button.btnOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							button.dismiss();
						}
					});
				break;

			}
			default:
				break;
			}
		}
	};

	/** 刷新上传联系人列表 */
	final void refreshUploadPhoneContactsActivity() {
		// Reads success as filled by ThrInsertToDB; it is called only from EVENT_UPLOAD_SUCCESS.
		if (UploadPhoneContactsActivity.instance != null && UploadPhoneContactsActivity.instance.uploadAdater != null) {
			for (int i = 0; i < success.size(); i++) {
				if ((((GarreNiaUserNode) success.get(i)).getMobile() != null) && (((GarreNiaUserNode) success.get(i)).getMobile().length() > 0)) {
					UploadPhoneContactsActivity.instance.uploadAdater.maps.remove(((GarreNiaUserNode) success.get(i)).getMobile() + ((GarreNiaUserNode) success.get(i)).getUname());
				} else if ((((GarreNiaUserNode) success.get(i)).getTel() != null) && (((GarreNiaUserNode) success.get(i)).getTel().length() > 0)) {
					UploadPhoneContactsActivity.instance.uploadAdater.maps.remove(((GarreNiaUserNode) success.get(i)).getTel() + ((GarreNiaUserNode) success.get(i)).getUname());
				}
			}
			UploadPhoneContactsActivity.instance.uploadAdater.refresh(new HashMap());
			UploadPhoneContactsActivity.instance.uploadAdater.notifyDataSetChanged();

		}
	}

	/**
	 * 
	 * 存入数据库线程
	 *
	 */
	class ThrInsertToDB implements Runnable {

		/**
		 * The same array the request was sent with; the server's id field indexes it starting from
		 * 1.
		 */
		private ContactInfo[] infos;
		private JSONArray datas;

		public ThrInsertToDB(ChoiceGroupImportActvity importActvity, JSONArray datas, ContactInfo infos[]) {
			this.activity = importActvity;
			this.datas = datas;
			this.infos = infos;

		}

		final ChoiceGroupImportActvity activity;

		/**
		 * Rebuilds the three result lists from the per-contact replies, stores the successes and
		 * hands them to a contact screen. It then sends EVENT_UPLOAD_SUCCESS last, so the main
		 * thread reads the lists only after they are filled.
		 */
		@Override
		public void run() {
			try {
				activity.success = new ArrayList<GarreNiaUserNode>();
				activity.failed = new ArrayList<GarreNiaUserNode>();
				activity.list_fail = new ArrayList<UserInfo>();
				Log.e("datas", datas + "");
				for (int i = 0; i < datas.length(); i++) {
					JSONObject data = (JSONObject) datas.get(i);

					// id is 1-based: id 1 maps to infos[0]. crmid becomes the contact's uid.
					int id = data.optInt("id");
					int uid = data.optInt("crmid");
					String name = null;
					int userid = data.optInt("userid");
					int ret = data.optInt("ret");
					int followid;
					// A non-zero userid that belongs to another user becomes the follow id, and
					// that user's name is looked up. A userid of 0 or the current user's uid gives
					// followid 0 and no name.
					if (userid != 0 && userid != GarreNiaApp.getMyUID()) {
						followid = data.optInt("userid");
						name = EcUserLiteNode.getEcUserLiteNodeNameByID(activity, followid);
					} else {
						followid = 0;
					}
					if (ret == 100) {// 联系人添加成功
						Log.e("retre1", ret + "");
						infos[id - 1].setUid(uid);
						// 设置改联系人已经分配的组
						infos[id - 1].setPid(activity.groupId);
						GarreNiaUserNode user = infos[id - 1].getGarreNiaUserNode();
						if ((infos[id - 1].getPhoto() != null) && (infos[id - 1].getPhoto().length > 0)) {
							// Set only when photo bytes exist. The path joins the current uid, the
							// mobile number, an underscore and id; for example, uid 7, mobile 555
							// and id 2 give 7555_2.
							user.setF_face(GarreNiaPath.getImagePathPng(GarreNiaApp.getMyUID() + infos[id - 1].getMobilePhone() + "_" + id));// 设置头像路径
						}
						activity.success.add(user);
						Log.d(activity.TAG, "UserInfo = " + infos[id - 1].getGarreNiaUserNode());
					} else {// 联系人添加失败
						// Only code 103 from another owner goes to failed. Any other code that is
						// not 100 is left out of both lists and shows up only through lost.
						if ((ret == 103) && (userid != GarreNiaApp.getMyUID())) {
							Log.e("retret1", ret + "");
							UserInfo reject = new UserInfo();
							reject.setUid(infos[id - 1].getUid());
							String mobile = infos[id - 1].getMobilePhone();
							String tele = infos[id - 1].getTelePhone();
							// The mobile number is used unless it is empty; in that case the
							// telephone number is used if it is non-empty.
							if (!"".equals(mobile)) {
								reject.setMobilePhone(mobile);
							} else if (!"".equals(tele)) {
								reject.setTelePhone(tele);
							}
							reject.setUname(infos[id - 1].getUname());
							// A userid of 0 marks the record as get. Another user's id marks it as
							// shared and carries that user's name and id.
							if (userid == 0) {
								reject.setGet(true);
							} else if (userid != 0 && userid != GarreNiaApp.getMyUID()) {

								reject.setShare(true);
								reject.setFollowname(name);
								reject.setFollowid(followid);
							}
							reject.setUserid(userid);
							reject.setCmid(uid);
							activity.list_fail.add(reject);
							Log.e("list_fail.length()", activity.list_fail.size() + "");
							// The failed node is stored with uid 0 but still placed in the chosen
							// group.
							infos[id - 1].setUid(0);
							// 设置改联系人已经分配的组
							infos[id - 1].setPid(activity.groupId);
							GarreNiaUserNode user = infos[id - 1].getGarreNiaUserNode();
							if ((infos[id - 1].getPhoto() != null) && (infos[id - 1].getPhoto().length > 0)) {
								user.setF_face(GarreNiaPath.getImagePathPng(GarreNiaApp.getMyUID() + infos[id - 1].getMobilePhone() + "_" + id));// 设置头像路径
							}
							activity.failed.add(user);
						}
					}

				}// for

			} catch (JSONException e) {

			}
			// Also runs after a JSONException, storing the successes parsed before it.
			GarreNiaUserNode.insertUserLiteList(activity.getApplicationContext(), activity.success, false, GarreNiaUserLiteDBHelper.InserUpdateType.type_nor);
			// With the phone upload screen's adapter present, the successes go to that adapter
			// with once set. Otherwise they go to the contacts view as message 110, and a
			// change-log check is posted to the main thread through eventHandler.
			if (UploadPhoneContactsActivity.instance != null && UploadPhoneContactsActivity.instance.uploadAdater != null) {
				UploadPhoneContactsActivity.instance.uploadAdater.once = true;
				UploadPhoneContactsActivity.instance.uploadAdater.setMapInfos(activity.success);
			} else {
				Message message = new Message();
				message.what = 110;
				message.obj = activity.success;
				ControlBase.getViewContacts().handler.sendMessage(message);
				activity.eventHandler.post(new Runnable() {

					@Override
					public void run() {
						ControlBase.getViewContacts().testCrmChanageLog(GarreNiaApp.getMyUID());
					}
				});
			}

			activity.eventHandler.sendEmptyMessage(EVENT_UPLOAD_SUCCESS);
		}

	}
}
