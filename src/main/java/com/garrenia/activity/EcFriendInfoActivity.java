/*
 * Shows one friend's profile and its call, message, SMS, email and import actions. Fields are
 * filled first from the intent extras and the locally stored ContactInfo, then from a fresh copy
 * that GetContactInfo fetches. Phone taps dial directly through ToolClass, or, when the current
 * user's company-call setting is 2, offer a list whose company-paid entry runs CommpanyMakeCall.
 * That task sends a request through Communication and waits in handler, with a ten-second Timer
 * fallback and timeToken matching each answer to the latest request. Edits return through
 * onActivityResult and are copied into the friend list, the visitor screens, the logs and the chat
 * screen.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewBrowse;
import com.garrenia.control.LayViewConversation;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.control.LayViewVisitorOffline;
import com.garrenia.control.MyPopupWindow;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogPhoneCallback;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.CommucationModel.CommuCompanyCall;
import com.garrenia.model.CompanyCallModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.ImportToContactModel;
import com.garrenia.model.MakeCallInfo;
import com.garrenia.model.VisitorMode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lint's HandlerLeak check is silenced for the anonymous Handler subclass assigned to the handler
 * field.
 */
@SuppressLint("HandlerLeak")
public class EcFriendInfoActivity extends BaseActivity {
	TextView info_head_title;
	TextView tab_return;
	/**
	 * Row layouts that setText hides when their value is empty.
	 */
	RelativeLayout layAccoutName, layAccoutPhone, layAccoutTel, layQQ,
			layEmail, layAddress;
	/**
	 * Action buttons whose visibility and enabled state setButtonState sets from the model and the
	 * shown text.
	 */
	LinearLayout phoneCall, telCall, sendEmail;
	TextView tvAccoutName, tvAccoutPhone, tvAccoutTel, tv_company,
			tv_myAccout_email, tvQQ, tvAddress;
	/**
	 * Intent extras "uname" and "number". onCreate turns a missing number into "", and setText
	 * uses it to fill an empty stored mobile.
	 */
	String uname = "";
	String mobile = "";
	/**
	 * Read from the "utype" extra with 2 as default. The value 3 sets isFromVisitor, and the value
	 * is copied onto the stored model in onCreate.
	 */
	int utype = 0;
	/**
	 * Friend id from the "firendID" extra. It keys the stored lookup, the network fetch,
	 * updateClient and the company-call request, and 0 hides the send-message button.
	 */
	int firendID = 0;
	LinearLayout sendMsg;
	LinearLayout sendSMS;
	/**
	 * Opens the import popup. onCreate hides it when the contact-sync permission value is 0.
	 */
	View ivRefactor;
	/**
	 * Divider lines that setText hides when every row after them is hidden.
	 */
	View phoneLine, emailLine, telLine, qqLine;
	/**
	 * Used with firendID to find the friend-list entry when groupIndex or childIndex is negative.
	 */
	int pid = 0; // 群id
	/**
	 * Only read by the log line in onResume.
	 */
	boolean isFromVisitor = false;
	/**
	 * Model behind every action. onCreate, GetContactInfo and the edit result replace it, and each
	 * handler checks it for null.
	 */
	ContactInfo contactInfo;

	/**
	 * Closes the import loading dialog, when one is showing, before the toast, so the result
	 * message also ends the wait. Called for handler messages 105, 106 and 107.
	 */
	private void showTips(String msg) {
		if (custLoadDialog != null && custLoadDialog.isShowing()) {
			custLoadDialog.dismiss();
		}
		Toast.makeText(EcFriendInfoActivity.this, msg, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 列出手机和座机号码，选择拨号方式
	 */
	class MakeCallOnClick implements View.OnClickListener {
		Context context;

		public MakeCallOnClick(Context context) {
			super();
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// Repeated taps inside the guard's interval are ignored, so a second dialog isn't
			// stacked on the first.
			if (!CommonUtils.isFastDoubleClick()) {
				String mobile = tvAccoutPhone.getText().toString();
				String tel = tvAccoutTel.getText().toString();

				ArrayList<MakeCallInfo> mList = new ArrayList<MakeCallInfo>();
				int mUserType = GarreNiaSharedPreferences
						.getSharedPreferencesValueToInt(ConstSharedPrefeKey
								.SP_CompanyMakeCall_Key(GarreNiaApp.getMyUID()),
								context, 0);
				// ShowCallDialog treats type 0 as company-paid and any other type as a direct
				// call.
				int callMethod = 0;// 公司付费方式
				if (mUserType == 2) {
					if (mobile != null && !mobile.equals("")) {
						mList.add(new MakeCallInfo(mobile + "\t\t企业付费拨号",
								mobile, callMethod));
					}
					if (tel != null && !tel.equals("")) {
						mList.add(new MakeCallInfo(tel + "\t\t企业付费拨号", tel,
								callMethod));
					}
				}
				callMethod = 1;
				if (mobile != null && !mobile.equals("")) {
					mList.add(new MakeCallInfo(mobile + "\t\t直接拨号", mobile,
							callMethod));
				}
				if (tel != null && !tel.equals("")) {
					mList.add(new MakeCallInfo(tel + "\t\t直接拨号", tel,
							callMethod));
				}

				// With no non-empty number, no dialog opens and the tap does nothing.
				if (mList.size() > 0) {
					// Names are copied in list order, so the index the dialog reports maps back
					// through list.get(which).
					String[] sours = new String[mList.size()];
					for (int i = 0; i <= mList.size() - 1; i++) {
						sours[i] = mList.get(i).getItemName();
					}
					ShowCallDialog(sours, mList);
				}
			}
		}
	}

	/**
	 * Filled just before the company-call request. Handed to CompanyCallActivity when a state-0
	 * answer with the matching token arrives.
	 */
	CompanyCallModel callModel;

	// 拨号的对话框回调方法
	final void ShowCallDialog(String[] sours, final ArrayList<MakeCallInfo> list) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(EcFriendInfoActivity.this,
						R.style.callDialogTheme)).setTitle("拨打电话"); // 对话框主题
		builder.setItems(sours, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// contactInfo is checked when an item is picked, so a model still missing at that
				// moment ends in the toast instead of a call.
				if (contactInfo != null) {
					MakeCallInfo info = list.get(which);
					if (info.getType() == 0) {
						new CommpanyMakeCall(EcFriendInfoActivity.this, info.getNumber())
								.execute();
					} else {
						ToolClass.MakingCall(EcFriendInfoActivity.this, info.getNumber(),
								contactInfo.getGarreNiaUserNode());
					}
				} else {
					Toast.makeText(EcFriendInfoActivity.this, "用户资料不存在!", Toast.LENGTH_SHORT)
					.show();
					return;
				}
			}
		});
		builder.show();
	}

	/**
	 * 拨打手机
	 */
	class LayAccoutPhoneOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (!CommonUtils.isFastDoubleClick()) {
				String mobile = tvAccoutPhone.getText().toString();
				// An empty number or a missing model only shows a toast.
				if (!mobile.equals("") && contactInfo != null) {
					int mUserType = GarreNiaSharedPreferences
							.getSharedPreferencesValueToInt(ConstSharedPrefeKey
									.SP_CompanyMakeCall_Key(GarreNiaApp
											.getMyUID()),
									getApplicationContext(), 0);
					if (mUserType == 2) {
						ArrayList<MakeCallInfo> mList = new ArrayList<MakeCallInfo>();
						mList.add(new MakeCallInfo(mobile + "\t\t企业付费拨号",
								mobile, 0));
						mList.add(new MakeCallInfo(mobile + "\t\t直接拨号",
								mobile, 1));

						String[] sours = new String[mList.size()];
						for (int i = 0; i <= mList.size() - 1; i++) {
							sours[i] = mList.get(i).getItemName();
						}
						ShowCallDialog(sours, mList);
					} else {
						ToolClass.MakingCall(EcFriendInfoActivity.this,
								tvAccoutPhone.getText().toString(),
								contactInfo.getGarreNiaUserNode());
					}
				} else {
					Toast.makeText(EcFriendInfoActivity.this, "电话号码或用户资料不存在!",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 拨打座机
	 */
	class LayAccoutTelOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (!CommonUtils.isFastDoubleClick()) {
				String tel = tvAccoutTel.getText().toString();
				if (!tel.equals("") && contactInfo != null) {
					int mUserType = GarreNiaSharedPreferences
							.getSharedPreferencesValueToInt(ConstSharedPrefeKey
									.SP_CompanyMakeCall_Key(GarreNiaApp
											.getMyUID()),
									getApplicationContext(), 0);
					if (mUserType == 2) {
						ArrayList<MakeCallInfo> mList = new ArrayList<MakeCallInfo>();
						mList.add(new MakeCallInfo(tel + "\t\t企业付费拨号",
								tel, 0));
						mList.add(new MakeCallInfo(tel + "\t\t直接拨号",
								tel, 1));

						String[] sours = new String[mList.size()];
						for (int i = 0; i <= mList.size() - 1; i++) {
							sours[i] = mList.get(i).getItemName();
						}
						ShowCallDialog(sours, mList);
					} else {
						ToolClass.MakingCall(EcFriendInfoActivity.this,
								tvAccoutTel.getText().toString(),
								contactInfo.getGarreNiaUserNode());
					}
				} else {
					Toast.makeText(EcFriendInfoActivity.this, "电话号码或用户资料不存在!",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Company-paid call. The constructor arms the timeout, the background step loads the current
	 * user's own contact record, and onPostExecute sends the request with that user's mobile as
	 * the calling number.
	 */
	class CommpanyMakeCall extends AsyncTask<Void, Void, ContactInfo> {
		String callNumber = "";

		/**
		 * Runs on the caller's thread. Any pending timeout is cancelled and a fresh task is
		 * scheduled for 10,000 ms, so only the newest request can time out. The activity argument
		 * isn't kept.
		 */
		public CommpanyMakeCall(EcFriendInfoActivity activity, String callnum) {
			this.callNumber = callnum;

			if (task != null) {
				task.cancel();
			}
			task = getTask();
			timer.schedule(task, 10000);
		}

		@Override
		protected ContactInfo doInBackground(Void... params) {
			// Network copy of the current user's info. On success it is stored locally; on failure
			// the stored copy for GarreNiaApp.getMyUID() is used instead.
			ContactInfo info = JsonAnaly.getContactInfoAnaly();
			if (info != null) {
				ContactInfo.insertOrUpdate(
						EcFriendInfoActivity.this.getApplicationContext(), info);
			} else {
				info = ContactInfo.getContactInfo(
						EcFriendInfoActivity.this.getApplicationContext(),
						GarreNiaApp.getMyUID());
			}
			return info;
		}

		@Override
		protected void onPostExecute(ContactInfo result) {
			super.onPostExecute(result);
			if (result != null) {
				// Without a mobile number of their own the user can't be the calling party, so
				// only a toast is shown and no request is sent.
				if (!result.getMobilePhone().equals("")) {
					callModel = new CompanyCallModel();
					callModel.setCalledPartName(tvAccoutName.getText()
							.toString());
					callModel.setCalledPartNum(callNumber);
					callModel.setCallingPartNum(result.getMobilePhone());

					// Whole seconds, saved as the request's token. A request sent at second 1000
					// stores 1000, and a later answer carrying 999 from an older request fails the
					// token check in handler.
					timeToken = TimeDateFunction.getCurrTimeInSec();
					// 发起企业付费拨号请求
					Communication.sendServiceModel(
							ConstCommRequest.REQUEST_ENTERPRISES_MAKE_CALL,
							new CommuCompanyCall(result.getMobilePhone(),
									callNumber, timeToken, firendID), EcFriendInfoActivity.this);
				} else {
					Toast.makeText(EcFriendInfoActivity.this, "拨打失败，没有设置主叫号码",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Builds the same three-item list a server answer carries: state -1, token and
				// text. timeToken isn't refreshed here, so the list carries the current value,
				// passes handler's token check and shows the text as a toast.
				ArrayList<Object> list = new ArrayList<Object>();
				list.add(-1); // 拨打失败状态
				list.add(EcFriendInfoActivity.this.timeToken);
				list.add("没有获取到当前用户信息，请检查网络");
				handler.sendMessage(handler.obtainMessage(
						71, list));
			}
		}

	}

	/**
	 * Dismissed by handler after a non-success company-call answer and after message 74, when set.
	 */
	DialogPhoneCallback dialogPhoneCallback;
	/**
	 * Pending timeout task. Every message 71 cancels it, even one whose token doesn't match.
	 */
	TimerTask task;
	/**
	 * Built during activity construction on the main thread, so handleMessage runs on the UI
	 * thread. It receives messages from the Timer thread, the import thread, CommpanyMakeCall and
	 * sendMessage.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Expects a list of [Integer state, Integer token, String text]. Other payloads with
			// this code are ignored.
			if (msg.what == 71
					&& msg.obj instanceof ArrayList<?>) { // 企业付费拨号结果
				@SuppressWarnings("unchecked")
				ArrayList<Object> list = (ArrayList<Object>) msg.obj;
				if (task != null) {
					task.cancel();
				}
				// Lists shorter than three items skip straight to dismissing the callback dialog.
				if (list != null && list.size() >= 3) {
					int state = (Integer) list.get(0);
					int token = (Integer) list.get(1);
					String tips = (String) list.get(2);
					if (token == timeToken) {
						if (task != null) {
							task.cancel();
						}
						// State 0 opens the call screen and returns before the dismiss below. Any
						// other state shows the text. A mismatched token does neither.
						if (state == 0) {
							if (callModel != null) {
								CompanyCallActivity.startActivity(
										EcFriendInfoActivity.this, callModel);
							}
							return;
						} else {
							Toast.makeText(getApplicationContext(), tips,
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				if (dialogPhoneCallback != null) {
					dialogPhoneCallback.dismiss();
				}
			} else if (msg.what == 53) { // 拨号超时
				Toast.makeText(getApplicationContext(), "拨打失败",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 74
					&& msg.obj instanceof String) {
				String jsonStr = (String) msg.obj;
				Toast.makeText(getApplicationContext(), jsonStr,
						Toast.LENGTH_SHORT).show();
				if (dialogPhoneCallback != null) {
					dialogPhoneCallback.dismiss();
				}
			} else if (msg.what == 105) {
				showTips("更新成功");
			} else if (msg.what == 107) {
				showTips("导入成功");
			} else if (msg.what == 106) {
				showTips("导入失败");
			}
		}
	};

	/**
	 * Builds a new task on every call, because a java.util.TimerTask can be scheduled only once.
	 * run() executes on the Timer's thread, so it posts message 53 and leaves the toast to the UI
	 * thread.
	 */
	final TimerTask getTask() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(53);
			}
		};
		return task;
	}

	/**
	 * Single background thread for the call timeouts. After onDestroy cancels it, scheduling
	 * another task throws IllegalStateException.
	 */
	Timer timer = new Timer();
	/**
	 * Zero until the first company call sets it.
	 */
	int timeToken = 0;

	/**
	 * With a model, fills each row, hides rows whose value is empty, then hides each divider whose
	 * following rows are all hidden. With null, it only hides rows whose text views are still
	 * empty, so values set from the intent stay visible. The string getters are called without
	 * null checks, so the model must return non-null strings.
	 */
	final void setText(ContactInfo info) {
		if (info != null) {
			tvAccoutName.setText(info.getUname());
			// Writes the intent's number into the model itself, so later setButtonState calls see
			// it. Stored mobile "" with extra "123" makes the phone row show "123".
			if (info.getMobilePhone().equals("") && mobile != null)
				info.setMobilePhone(mobile);
			if (info.getAddress().equals("")) {
				layAddress.setVisibility(View.GONE);
			} else {
				tvAddress.setText(info.getAddress());
				layAddress.setVisibility(View.VISIBLE);
			}

			if (info.getMobilePhone().equals("")) {
				layAccoutPhone.setVisibility(View.GONE);
			} else {
				tvAccoutPhone.setText(info.getMobilePhone());
				layAccoutPhone.setVisibility(View.VISIBLE);
			}
			if (info.getTelePhone().equals("")) {
				layAccoutTel.setVisibility(View.GONE);
			} else {
				tvAccoutTel.setText(info.getTelePhone());
				layAccoutTel.setVisibility(View.VISIBLE);
			}

			tv_company.setText(info.getCompany());

			if (info.getUqq().equals("")) {
				layQQ.setVisibility(View.GONE);
			} else {
				tvQQ.setText(info.getUqq());
				layQQ.setVisibility(View.VISIBLE);
			}

			if (info.getEmail().equals("")) {
				layEmail.setVisibility(View.GONE);
			} else {
				tv_myAccout_email.setText(info.getEmail());
				layEmail.setVisibility(View.VISIBLE);
			}
			// Example: if only the tel row remains below the phone row, phoneLine stays, while
			// telLine, emailLine and qqLine are hidden.
			if (layAddress.getVisibility() == View.GONE
					&& layEmail.getVisibility() == View.GONE
					&& layQQ.getVisibility() == View.GONE
					&& layAccoutTel.getVisibility() == View.GONE) {
				phoneLine.setVisibility(View.GONE);
			}
			if (layAddress.getVisibility() == View.GONE
					&& layEmail.getVisibility() == View.GONE
					&& layQQ.getVisibility() == View.GONE) {
				telLine.setVisibility(View.GONE);
			}
			if (layAddress.getVisibility() == View.GONE
					&& layQQ.getVisibility() == View.GONE) {
				emailLine.setVisibility(View.GONE);
			}
			if (layAddress.getVisibility() == View.GONE) {
				qqLine.setVisibility(View.GONE);
			}
		} else {
			// A failed fetch passes null here, and only rows whose text views are still empty are
			// hidden.
			if (tvAddress.getText().toString().trim().equals("")) {
				layAddress.setVisibility(View.GONE);
			}

			if (tvAccoutPhone.getText().toString().trim().equals("")) {
				layAccoutPhone.setVisibility(View.GONE);
			}
			if (tvAccoutTel.getText().toString().trim().equals("")) {
				layAccoutTel.setVisibility(View.GONE);
			}
			if (tvQQ.getText().toString().trim().equals("")) {
				layQQ.setVisibility(View.GONE);
			}

			if (tv_myAccout_email.getText().toString().trim().equals("")) {
				layEmail.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Loading dialog for the contacts import. It is closed by showTips or by the "already exists"
	 * branch.
	 */
	CustLoadDialog custLoadDialog;
	/**
	 * Extras with -1 as default. When both are non-negative they locate the friend-list row by
	 * position; otherwise pid and firendID are used.
	 */
	int groupIndex, childIndex;

	@Override
	public void finish() {
		instance = null;
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 34) { // 修改资料返回
			switch (resultCode) {
			case RESULT_OK:
				contactInfo = (ContactInfo) data.getSerializableExtra("model");
				if (contactInfo != null) {
					setText(contactInfo);
					// The open friend list gets the new company and name on its row and is
					// redrawn.
					if (EcFriendActivity.instance != null
							&& EcFriendActivity.instance.viewFriend
									.get_clientAdapter() != null) {
						GarreNiaUserNode client = null;
						if (groupIndex >= 0 && childIndex >= 0) {
							client = EcFriendActivity.instance.viewFriend
									.get_clientAdapter().getExChild(groupIndex,
											childIndex);
						} else {
							client = EcFriendActivity.instance.viewFriend
									.get_clientAdapter().getModelById(pid,
											firendID);
						}

						if (client != null) {
							client.setCompany(contactInfo.getCompany());
							client.setUname(contactInfo.getUname());
							EcFriendActivity.instance.viewFriend
									.get_clientAdapter().notifyDataSetChanged();
						}
					}
					// Runs after setText, because it also reads the text views that setText just
					// filled.
					setButtonState(contactInfo);
					String vName = contactInfo.getUname();
					// A renamed visitor is also renamed in the open visitor screen when it shows
					// this contact, its stored visitor record, its contact log and chat log
					// entries, and the visitor lists.
					GarreNiaUserNode selfNode = GarreNiaUserNode.getUserLiteModelByUid(this, contactInfo.getUid());
					if (VisitorInfoActivity.visitorInfoActivity != null && selfNode != null && selfNode.getGuid() != null
							&& selfNode.getGuid().equals(VisitorInfoActivity.visitorInfoActivity.model.getGuid())) {
						// Nothing is rewritten when the visitor name already equals the new name.
						if (!vName.equals(VisitorInfoActivity.visitorInfoActivity.model
								.getVname())) {
							VisitorInfoActivity.visitorInfoActivity.tvTitle
									.setText(vName);
							VisitorInfoActivity.visitorInfoActivity.model
									.setVname(vName);
							VisitorMode.insertOrUpdate(
									getApplicationContext(),
									VisitorInfoActivity.visitorInfoActivity.model);
							String guid = VisitorInfoActivity.visitorInfoActivity.model
									.getGuid();
							ContactLogModel contactlogmodel = ContactLogModel
									.getContactLogModelByGUID(
											getApplicationContext(), guid);
							if (contactlogmodel != null) {
								contactlogmodel.setUname(contactInfo.getUname());
								contactlogmodel
										.update(getApplicationContext());
							}

							ChatlogModel chatlogmodel = ChatlogModel
									.getChatlogModelByGUID(
											getApplicationContext(), guid);
							if (chatlogmodel != null) {
								chatlogmodel.setUserName(contactInfo.getUname());
								chatlogmodel.update(getApplicationContext());
							}

							// 在相关列表中更新
							LayViewBrowse layViewBrowse = ControlBase
									.getViewBrowse();
							LayViewConversation layViewConversation = ControlBase
									.getViewConversation();
							LayViewVisitorOffline layViewVisitorOffline = ControlBase
									.getViewOffline();
							// The list screens are touched only when all three exist. The lookup
							// tries browse, then conversation, then offline, and renames only the
							// first match.
							if (layViewBrowse != null
									&& layViewConversation != null
									&& layViewVisitorOffline != null) {
								VisitorMode mode = layViewBrowse.adapter
										.getVisitorByGuid(VisitorInfoActivity.visitorInfoActivity.model
												.getGuid());
								if (mode != null) {
									mode.setVname(vName);
									layViewBrowse.adapter
											.notifyDataSetChanged();
								} else {
									mode = layViewConversation.conAdatper
											.getVisitorModeByGuid(VisitorInfoActivity.visitorInfoActivity.model
													.getGuid());
									if (mode != null) {
										mode.setVname(vName);
										layViewConversation.conAdatper
												.notifyDataSetChanged();
									} else {
										ContactLogModel clModel = layViewVisitorOffline.adapter
												.getItemById(guid);
										if (clModel != null) {
											clModel.setUname(vName);
											layViewVisitorOffline.adapter
													.notifyDataSetChanged();
										}
									}
								}
							}
						}
					}
					// The open chat screen is retitled whenever its user's name differs from
					// vName. Its visitor record is renamed too when that user's utype is 3.
					if (ChatActivity.chatActivity != null) {
						if (!vName.equals(ChatActivity.chatActivity.uInfo
								.getUname())) {
							ChatActivity.chatActivity.head_title
									.setText(vName);
							if (ChatActivity.chatActivity.uInfo.getUtype() == 3) {
								if (ChatActivity.chatActivity.visitorInfo != null) {
									ChatActivity.chatActivity.visitorInfo
											.setVname(vName);
								}
							}
						}
					}
				}
				break;
			case RESULT_CANCELED:
				break;
			}
		} else if (requestCode == 35) {
			// Result 35 refetches regardless of resultCode.
			new GetContactInfo(this).execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取网络数据
	 */
	class GetContactInfo extends AsyncTask<Void, Void, ContactInfo> {

		GetContactInfo(EcFriendInfoActivity tempActivity) {
		}

		protected ContactInfo doInBackground(Void... params) {
			return JsonAnaly.getFriendInfoAnaly(firendID);
		}

		/**
		 * setText(null) is harmless: it only hides empty rows. On success the result becomes the
		 * model, the local node is synced, the result is stored and the friend-list row is
		 * refreshed.
		 */
		protected void onPostExecute(ContactInfo result) {
			setText(result);
			if (result != null) {
				contactInfo = result;
				setButtonState(contactInfo);
				updateClient(contactInfo);
				// Stored with utype 2 whatever the intent's utype was.
				result.setUtype(2);
				ContactInfo.insertOrUpdate(EcFriendInfoActivity.this, result);
				if (EcFriendActivity.instance != null
						&& EcFriendActivity.instance.viewFriend
								.get_clientAdapter() != null) {
					GarreNiaUserNode client = null;
					if (groupIndex >= 0 && childIndex >= 0) {
						client = EcFriendActivity.instance.viewFriend
								.get_clientAdapter().getExChild(groupIndex,
										childIndex);
					} else {
						client = EcFriendActivity.instance.viewFriend
								.get_clientAdapter().getModelById(pid, firendID);
					}

					if (client != null) {
						client.setCompany(contactInfo.getCompany());
						client.setUname(contactInfo.getUname());
						EcFriendActivity.instance.viewFriend.get_clientAdapter()
								.notifyDataSetChanged();
					}
				}
			} else {
				// On failure the existing model is kept. With none, a minimal one is built from
				// the id, intent name and number, so later taps find a non-null model.
				if (contactInfo != null) {
					setButtonState(contactInfo);
					updateClient(contactInfo);
				}else{
					contactInfo = new ContactInfo();
					contactInfo.setUid(firendID);
					contactInfo.setUname(uname);
					if(mobile!=null)
						contactInfo.setMobilePhone(mobile);
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Handles the popup's modify and import items and closes the popup it was given.
	 */
	class OperatePopup implements View.OnClickListener {
		MyPopupWindow popupWindow;

		public OperatePopup(MyPopupWindow popwindow) {
			super();
			if (popwindow != null) {
				popupWindow = popwindow;
			}
		}

		@Override
		public void onClick(View v) {
			if (!CommonUtils.isFastDoubleClick()) {
				switch (v.getId()) {
				case R.id.popup_modify:

					// Passes the intent's "groupPos" and "childPos" (default 0) and the current
					// model to the edit screen. The result returns to onActivityResult with code
					// 34.
					Intent intent = new Intent(EcFriendInfoActivity.this,
							ModifyContactInfoActivity.class);
					intent.putExtra(
							"groupPos",
							EcFriendInfoActivity.this.getIntent().getIntExtra(
									"groupPos", 0));
					intent.putExtra(
							"childPos",
							EcFriendInfoActivity.this.getIntent().getIntExtra(
									"childPos", 0));
					intent.putExtra("model", contactInfo);
					startActivityForResult(intent,
							34);
					enterAnim(EcFriendInfoActivity.this);
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					break;
				case R.id.popup_import:

					// The loading dialog opens before the worker thread starts, and showTips or
					// the posted runnable closes it.
					custLoadDialog = ToolClass.getDialog(
							EcFriendInfoActivity.this, "导入中...");
					custLoadDialog.show();

					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}

					new Thread() {

						@Override
						public void run() {
							// Filled by updateContact and applied only when it reports
							// STATE_INSERT.
							ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
							int operate = ImportToContactModel.updateContact(
									EcFriendInfoActivity.this, contactInfo, operationList);
							// STATE_UPDATE sends 105. STATE_INSERT applies the batch and sends
							// 107, or 106 if it throws. Any other result closes the dialog and
							// shows the "exists" toast on the UI thread through handler.post.
							if (operate == ImportToContactModel.STATE_UPDATE) { // 已更新通讯录中的联系人
								handler.sendEmptyMessage(105);
							} else {
								if (operate == ImportToContactModel.STATE_INSERT) { // 需新增联系人
									try {
										EcFriendInfoActivity.this
												.getContentResolver()
												.applyBatch(
														ContactsContract.AUTHORITY,
														operationList);
										handler.sendEmptyMessage(107);
									} catch (Exception e) {
										e.printStackTrace();
										handler.sendEmptyMessage(106);
									}
								} else {
									handler.post(new Runnable() {

										@Override
										public void run() {
											if (custLoadDialog != null
													&& custLoadDialog
															.isShowing()) {
												custLoadDialog.dismiss();
												custLoadDialog = null;
											}
											Toast.makeText(
													EcFriendInfoActivity.this,
													"通讯录中已存在该联系人",
													Toast.LENGTH_SHORT).show();
										}
									});
								}
							}
						}
					}.start();

					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Latest created screen; finish() sets it back to null.
	 */
	public static EcFriendInfoActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GarreNiaApp.currentPage = this;
		instance = this;
		setContentView(R.layout.myaccout_info);

		info_head_title = (TextView) this.findViewById(R.id.info_head_title);
		layAccoutName = (RelativeLayout) this
				.findViewById(R.id.layAccoutName);
		layAccoutPhone = (RelativeLayout) this
				.findViewById(R.id.layAccoutPhone);
		layAccoutTel = (RelativeLayout) this.findViewById(R.id.layAccoutTel);
		layQQ = (RelativeLayout) this.findViewById(R.id.layAccountQQ);
		layEmail = (RelativeLayout) this.findViewById(R.id.layAccoutEmail);
		layAddress = (RelativeLayout) this
				.findViewById(R.id.layAccountAddress);
		phoneCall = (LinearLayout) this.findViewById(R.id.phoneCall);
		telCall = (LinearLayout) this.findViewById(R.id.telCall);
		sendEmail = (LinearLayout) this.findViewById(R.id.sendEmail);
		// Opens a mailto chooser for the model's email. A missing model or empty email shows a
		// toast.
		sendEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					if (contactInfo != null
							&& !contactInfo.getEmail().equals("")) {
						Intent intent = new Intent(Intent.ACTION_SENDTO,
								Uri.fromParts("mailto", contactInfo.getEmail(),
										null));
						intent.putExtra(Intent.EXTRA_SUBJECT, "EXTRA_SUBJECT");
						startActivity(Intent.createChooser(intent,
								"Send email..."));
					} else {
						Toast.makeText(EcFriendInfoActivity.this,
								"邮箱或用户资料不存在!", Toast.LENGTH_SHORT).show();
						return;
					}

				}
			}
		});
		phoneCall.setOnClickListener(new LayAccoutPhoneOnClick());
		telCall.setOnClickListener(new LayAccoutTelOnClick());

		phoneLine = this.findViewById(R.id.LL_line);
		emailLine = this.findViewById(R.id.line_email);
		telLine = this.findViewById(R.id.line_tel);
		qqLine = this.findViewById(R.id.line_qq);
		tvAccoutName = (TextView) this.findViewById(R.id.tvAccoutName);
		tvAccoutPhone = (TextView) this.findViewById(R.id.tvAccoutPhone);
		tvAccoutTel = (TextView) this.findViewById(R.id.tvAccoutTel);
		tv_company = (TextView) this.findViewById(R.id.tv_company);
		tv_myAccout_email = (TextView) this
				.findViewById(R.id.tv_myAccout_email);

		tvQQ = (TextView) this.findViewById(R.id.tvAccoutQQ);
		tvAddress = (TextView) this.findViewById(R.id.tvAccountAddress);
		sendMsg = (LinearLayout) this.findViewById(R.id.send_msg);
		// When a chat screen is already open, finishing this one returns to it. Otherwise, for a
		// non-zero id, a chat opens with a ContactInfo built from the id and the current name, and
		// that friend's unread log item is cleared.
		sendMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					if (ChatActivity.chatActivity != null) {
						EcFriendInfoActivity.this.finish();
						BaseActivity.exitAnim(EcFriendInfoActivity.this);
					} else {
						if (firendID > 0) {
							Intent intent = new Intent();
							intent.setClass(EcFriendInfoActivity.this,
									ChatActivity.class);
							String name = "";
							if (contactInfo != null
									&& !contactInfo.getUname().equals("")) {
								name = contactInfo.getUname();
							}
							intent.putExtra("uInfo", new ContactInfo(firendID,
									6, name));
							EcFriendInfoActivity.this.startActivity(intent);
							enterAnim(EcFriendInfoActivity.this);
							LayViewContactLog.setClearUnReadItem(firendID, 4);
						}
					}
				}
			}
		});
		ivRefactor = this.findViewById(R.id.iv_friend_info_modify);

		utype = this.getIntent().getIntExtra("utype", 2);
		pid = this.getIntent().getIntExtra("pid", 0);
		groupIndex = this.getIntent().getIntExtra("groupIndex", -1);
		childIndex = this.getIntent().getIntExtra("childIndex", -1);
		if (utype == 3) { // 来自访客
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "isFromVisitor==true");
			isFromVisitor = true;
		}
		info_head_title.setText("好友资料");
		firendID = this.getIntent().getIntExtra("firendID", 0);
		// An id of 0 gives no chat target, so the send-message button is hidden.
		if (firendID == 0) {
			sendMsg.setVisibility(View.GONE);
		}
		sendSMS = (LinearLayout) this.findViewById(R.id.sendSMS);
		sendSMS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					if (contactInfo != null) {
						GarreNiaUserNode model = ContactInfo
								.getGarreNiaUserNode(contactInfo);
						Intent intent = new Intent();
						intent.putExtra("model", model);
						intent.setClass(EcFriendInfoActivity.this,
								SendSmsActivity.class);
						EcFriendInfoActivity.this.startActivity(intent);
						enterAnim(EcFriendInfoActivity.this);
					}

				}
			}
		});

		uname = this.getIntent().getStringExtra("uname");
		mobile = this.getIntent().getStringExtra("number");
		String tv_Company = this.getIntent().getStringExtra("tv_company");
		// Defaulted to "" so setText and the model fallback never receive null.
		if (mobile == null)
			mobile = "";
		if (uname != null)
			tvAccoutName.setText(uname);
		if (mobile != null) {
			tvAccoutPhone.setText(mobile);
			if (mobile.equals("")) {
				layAccoutPhone.setVisibility(View.GONE);
			}
		}
		if (tv_Company != null)
			tv_company.setText(tv_Company);

		// The stored copy for firendID is shown at once, with the intent's utype applied, before
		// the network copy arrives.
		contactInfo = ContactInfo.getContactInfo(getApplicationContext(),
				firendID);
		if (contactInfo != null) {
			contactInfo.setUtype(utype);
			setText(contactInfo);
			setButtonState(contactInfo);
		}

		// Permission value 0 hides the popup button.
		if(GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_SYNCHCONTACT_KEY(GarreNiaApp.getMyUID()),
				getApplicationContext(), 0)==0){
			ivRefactor.setVisibility(View.GONE);
		}
		ivRefactor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {

					LayoutInflater inflater = LayoutInflater
							.from(EcFriendInfoActivity.this);
					View contentView = inflater.inflate(
							R.layout.client_operation_layout, null);

					// Only the import item stays visible in the popup. Modify and clear-trace are
					// hidden.
					TextView mModify = (TextView) contentView
							.findViewById(R.id.popup_modify);
					mModify.setVisibility(View.GONE);

					((TextView) contentView
							.findViewById(R.id.popup_clear_trace)).setVisibility(View.GONE);

					TextView mImport = (TextView) contentView
							.findViewById(R.id.popup_import);
					mImport.setVisibility(View.VISIBLE);

					MyPopupWindow popupWindow = MyPopupWindow.getInstance(
							EcFriendInfoActivity.this, contentView, 0, true);

					popupWindow.showAsDropDown(ivRefactor, 0, 0);

					// Each item gets its own OperatePopup holding this popup, so either choice can
					// dismiss it.
					mModify.setOnClickListener(new OperatePopup(popupWindow));
					mImport.setOnClickListener(new OperatePopup(popupWindow));
				}
			}
		});
		GetContactInfo task = new GetContactInfo(this);
		task.execute();
	}

	@Override
	protected void onResume() {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "resume==isFromserver=" + isFromVisitor);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the Timer thread, so a pending call timeout can't post once the screen is gone.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void sendMessage(Object obj, int tag) {
		Message msgMessage = handler.obtainMessage(tag, obj);
		handler.sendMessage(msgMessage);
	}

	/**
	 * The SMS and phone buttons are shown when either the model's mobile or the shown phone text
	 * is non-empty. The tel and email buttons follow the same rule. Example: a model mobile of ""
	 * with "123" shown from the intent still shows both buttons.
	 */
	public void setButtonState(ContactInfo model) {
		if (!(!model.getMobilePhone().equals("") || !tvAccoutPhone.getText()
				.toString().trim().equals(""))) {
			sendSMS.setClickable(false);
			sendSMS.setEnabled(false);
			sendSMS.setVisibility(View.GONE);
			phoneCall.setClickable(false);
			phoneCall.setEnabled(false);
			phoneCall.setVisibility(View.GONE);
		} else {
			sendSMS.setClickable(true);
			sendSMS.setEnabled(true);
			sendSMS.setVisibility(View.VISIBLE);
			phoneCall.setClickable(true);
			phoneCall.setEnabled(true);
			phoneCall.setVisibility(View.VISIBLE);
		}

		if (!model.getTelePhone().equals("")
				|| !tvAccoutTel.getText().toString().trim().equals("")) {
			telCall.setClickable(true);
			telCall.setEnabled(true);
			telCall.setVisibility(View.VISIBLE);
		} else {
			telCall.setClickable(false);
			telCall.setEnabled(false);
			telCall.setVisibility(View.GONE);
		}
		if (!model.getEmail().equals("")
				|| !tv_myAccout_email.getText().toString().trim().equals("")) {
			sendEmail.setClickable(true);
			sendEmail.setEnabled(true);
			sendEmail.setVisibility(View.VISIBLE);
		} else {
			sendEmail.setClickable(false);
			sendEmail.setEnabled(false);
			sendEmail.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up the local node by firendID and rewrites name, mobile and tel only when at least one
	 * of them differs, so an unchanged profile causes no write.
	 */
	public void updateClient(ContactInfo contactInfo) {
		GarreNiaUserNode model = GarreNiaUserNode.getUserLiteModelByFriendId(this,
				firendID);
		if (model != null) {
			if (!(model.getUname().equals(contactInfo.getUname())
					&& model.getMobile().equals(contactInfo.getMobilePhone()) && model
					.getTel().equals(contactInfo.getTelePhone()))) {
				model.setUname(contactInfo.getUname());
				model.setMobile(contactInfo.getMobilePhone());
				model.setTel(contactInfo.getTelePhone());
				GarreNiaUserNode.updateFriendID(getApplicationContext(), model);
			}
		}
	}
	
	/**
	 * Long-press handler offering a single copy item that puts content on the clipboard through
	 * ToolClass.copyText.
	 */
	class ContentLongOnClick implements View.OnLongClickListener{
		EcFriendInfoActivity activity;
		String content = "";
		public ContentLongOnClick(EcFriendInfoActivity activity,String content){
			this.activity=activity;
			this.content=content;
		}
		@Override
		public boolean onLongClick(View v) {
			ToolClass.Vibrate(activity, 26);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setTitle("操作选项");
			String[] sours = { "复制" };
			builder.setItems(sours,
					new android.content.DialogInterface.OnClickListener() {
 
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								dialog.dismiss();
								ToolClass.copyText(activity,
										content);
							}
						}
					});
			builder.show();
			// Returning false reports the long click as not consumed.
			return false;
		}
		
	}
}
