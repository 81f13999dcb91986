/*
 * Receives pass-through messages from the push library, turns each into a BaiduPushMessage and
 * decides how to alert the user. onTextMessage drops messages until a user id is stored, copies
 * content, title and a flag taken from custom JSON, and then calls pushACTION_MESSAGE. That method
 * Base64-decodes the flag, picks a title by flag kind and records per-kind state in
 * SharedPreferences. It then leaves the message to the active main screen, or plays a sound and
 * tries showDialog, and if no dialog took the message it posts a status-bar notification. The
 * other callbacks only log.
 */
package com.garrenia.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.widget.RemoteViews;

import com.garrenia.R;
import com.garrenia.activity.AlarmAlertFullScreen;
import com.garrenia.activity.AppStartActivity;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.conste.ConstPushMsg;
import com.garrenia.model.BaiduPushMessage;
import com.garrenia.model.ContactLogModel;
import com.garrenia.service.CommunicationService;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.ConstPushFlag;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class XgPushMessageReceiver extends XGPushBaseReceiver {

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {// 删除标签结果反馈
		Log.i("xgPush", "信鸽onDeleteTagResult方法被执行");
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult result) {// 通知被点击结果反馈
		Log.i("xgPush", "信鸽onNotifactionClickedResult方法被执行-->"
				+ result.toString());
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult result) {// 通知显示信息反馈
		Log.i("xgPush",
				"信鸽onNotifactionShowedResult方法被执行-->" + result.toString());
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult result) {// 注册结果反馈
		Log.i("xgPush", "信鸽onRegisterResult方法被执行");
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {// 设置标签结果反馈
		Log.i("xgPush", "信鸽onSetTagResult方法被执行");
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// 获取透传消息
		int uid = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				"my_uid",
				GarreNiaApp.instance.getApplicationContext(), 0);
		// A uid of 0 is the default when "my_uid" is absent, which is treated as no signed-in
		// user, and the message is dropped.
		if (uid == 0)
			return;
		if (context != null) {
			if (message != null) {
				Log.i("xgPush", "xg_message-->" + message.toString());

				BaiduPushMessage baiduMessage = new BaiduPushMessage();
				if (message.getContent() != null)
					baiduMessage.setDescription(message.getContent());
				if (message.getTitle() != null)
					baiduMessage.setTitle(message.getTitle());
				if (message.getCustomContent() != null) {
					// Malformed custom JSON is swallowed, leaving the flag unset while the message
					// still goes on. optString gives "" when the "flag" key is missing.
					try {
						JSONObject jsonObject = new JSONObject(
								message.getCustomContent());
						baiduMessage.setFlag(jsonObject.optString("flag"));
					} catch (JSONException e) {
					}

				}
				// The raw message text is passed only for logging.
				pushACTION_MESSAGE(context, message.toString(), baiduMessage);
			}
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {// 注销结果反馈
		Log.i("xgPush", "onUnregisterResult");
	}

	public void pushACTION_MESSAGE(Context context, String message,
			BaiduPushMessage pushMessage) {
		int logouString = GarreNiaSharedPreferences
				.getSharedPreferencesValueToInt("logout",
						context, 0);
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "onMessage: " + message
				+ " logoutState " + logouString);
		// A stored "logout" value of 1 suppresses all handling; the default is 0.
		if (logouString != 1) {

			String flg = "";
			byte[] by = null;
			String builderStr = "";
			System.out.println("内容：" + pushMessage.getDescription());
			// An empty flag skips decoding and leaves flg empty. A flag that fails to decode ends
			// handling with no alert at all.
			if (!pushMessage.getFlag().equals("")) {
				try {
					by = Base64.decode(pushMessage.getFlag(), Base64.DEFAULT);
					flg = new String(by);

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}

			// Replaces the encoded flag with its decoded text, so the later flag checks in
			// showDialog read the decoded form.
			pushMessage.setFlag(flg);
			int apk_icon = R.drawable.ic_launcher;

			// The kinds are tested in this order and the first match sets the title; flags
			// matching none of them become a session message.
			if (ConstPushFlag.isSms(ConstPushFlag.getFlag(flg))) {
				builderStr = "短信消息";
			} else if (ConstPushFlag.isServer(ConstPushFlag.getFlag(flg))) {
				builderStr = "访客消息";
			} else if (ConstPushFlag.isOnkickOffMsg(ConstPushFlag.getFlag(flg))) {
				builderStr = "下线通知";
			} else if (ConstPushFlag.isWeiXinMsgWarn(ConstPushFlag.getFlag(flg))) {
				builderStr = "消息提醒";
			} else if (ConstPushFlag.isGroup(ConstPushFlag.getFlag(flg))) {
				builderStr = "群消息";
			} else if (ConstPushFlag.isDiscuss(ConstPushFlag.getFlag(flg))) {
				builderStr = "讨论组消息";
			} else if (ConstPushFlag.isPlan(ConstPushFlag.getFlag(flg))) {
				builderStr = "计划消息";
				Log.i("LayViewPlan",
						"time:"
								+ String.valueOf(ConstPushFlag
										.getTimeByFlag(flg)));
				// Plan sub-kinds are stored as "plan_push_msg_type" codes: phone 5, SMS 3, remark
				// 7, email 1, isQQPlan 2. Other plan kinds store nothing.
				if (ConstPushFlag.isPhonePlan(ConstPushFlag.getFlag(flg))) {
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
							"plan_push_msg_type", 5,
							context);
				} else if (ConstPushFlag.isSmsPlan(ConstPushFlag.getFlag(flg))) {
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
							"plan_push_msg_type", 3,
							context);
				} else if (ConstPushFlag.isRemarkPlan(ConstPushFlag
						.getFlag(flg))) {
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
							"plan_push_msg_type", 7,
							context);
				} else if (ConstPushFlag.isEmailPlan(ConstPushFlag.getFlag(flg))) {
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
							"plan_push_msg_type", 1,
							context);
				} else if (ConstPushFlag.isQQPlan(ConstPushFlag.getFlag(flg))) {
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
							"plan_push_msg_type", 2,
							context);
				}
			} else if (ConstPushFlag.isWXRPT(ConstPushFlag.getFlag(flg))) {
				builderStr = "微信分享";

				// Stores 1 under GARRENIA_WXPRT, the same key EcBroadcastReceiver writes. When
				// isNewEc is true, only the title changes, to the plan title.
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
						ConfigInfo.GARRENIA_WXPRT, 1, context);
				if (ConstPermissSPKey.isNewEc())
					builderStr = "计划消息";

			} else if (ConstPushFlag.isBroadcastMsg(ConstPushFlag.getFlag(flg))) {
				builderStr = "空间广播消息";
				// Stores the time carried in the flag as the latest broadcast time.
				GarreNiaSharedPreferences.setSharedPreferencesValueToLong(
						"sp_push_broadcast",
						ConstPushFlag.getTimeByFlag(flg), GarreNiaApp.instance
								.getApplicationContext());
			} else if (ConstPushFlag.isShareMsg(ConstPushFlag.getFlag(flg))) {
				builderStr = "系统消息";
				ContactLogModel.addShareMsgCount(context);

				// With no live MainActivity, the share message is kept in preferences for later;
				// otherwise it goes straight to the contact-log adapter.
				if (MainActivity.mainActivity == null) {
					ConstPushMsg.setShareMsg(context, 1);
					ContactLogModel.setShareMsgUid(
							context,
							ConstPushFlag.getUPeerID(flg));
				} else {
					MainActivity.mainActivity.viewContactLog.adapter
							.addShareMsg(ConstPushFlag.getUPeerID(flg));
				}
			} else {
				builderStr = "会话消息";
			}

			// When the main screen is active and the message is not a plan, nothing more happens
			// here. Plan messages always go on to alerting, even with the app in front.
			if (MainActivity.mainActivity != null
					&& MainActivity.mainActivity.isActive
					&& !ConstPushFlag.isPlan(ConstPushFlag.getFlag(flg)))// 状态处于主界面
			{
			} else {
				pushMessage.setTitle(builderStr);
				BaseActivity.playMsg2(context);
				// showDialog returns true when a full-screen alert was started or updated, and
				// also when "Message_Model" is 0. In that case neither a dialog nor a notification
				// appears.
				boolean isShow = showDialog(context, pushMessage);
				// The decoded flag is stored under both keys before deciding on a notification.
				GarreNiaSharedPreferences.setSharedPreferencesValueToString(
						"push_msg", flg, context);
				GarreNiaSharedPreferences.setSharedPreferencesValueToString(
						"chat_push_msg", flg, context);

				if (!isShow) {
					if (MainActivity.mainActivity != null
							&& MainActivity.mainActivity.isActive
							&& !ConstPushFlag.isPlan(ConstPushFlag.getFlag(flg))) {
						MainActivity.mainActivity.getPushMsg(flg);
					} else {
						// "push_look_up" is set both here and as an extra on the tap intent below.
						GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
								"push_look_up", 1, context);

						NotificationManager manager = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						// The notification uses the custom notice_test layout with the app icon,
						// the chosen title, the description and the current time.
						Notification notification = new Notification(apk_icon,
								builderStr, System.currentTimeMillis());
						RemoteViews conent_view = new RemoteViews(
								context.getPackageName(), R.layout.notice_test);
						conent_view.setImageViewResource(R.id.icon_head,
								apk_icon);
						conent_view.setTextViewText(R.id.tv_title, builderStr);
						conent_view.setTextViewText(R.id.tv_content,
								pushMessage.getDescription());
						conent_view.setTextViewText(R.id.tv_date,
								TimeDateFunction.toTimeM(System
										.currentTimeMillis()));
						notification.contentView = conent_view;

						Intent intentTmp = new Intent();
						intentTmp.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						// Tapping opens AppStartActivity when no MainActivity exists, otherwise
						// MainActivity. SMS messages always open MainActivity, kick-off messages
						// set the static flag plus an extra, and plan messages mark
						// "isFromNotification".
						if (MainActivity.mainActivity == null) {
							intentTmp.setClass(context, AppStartActivity.class);
						} else {
							intentTmp.setClass(context, MainActivity.class);
						}

						if (ConstPushFlag.isSms(ConstPushFlag.getFlag(flg))) {
							intentTmp.setClass(context, MainActivity.class);
						} else if (ConstPushFlag.isOnkickOffMsg(ConstPushFlag
								.getFlag(flg))) {
							CommunicationService.isOnKickoff = true;
							intentTmp.putExtra("isKickOff", true);
						} else if (ConstPushFlag.isWeiXinMsgWarn(ConstPushFlag
								.getFlag(flg))) {
						} else if (ConstPushFlag.isPlan(ConstPushFlag
								.getFlag(flg))) {
							GarreNiaSharedPreferences
									.setSharedPreferencesValueToInt(
											"isFromNotification",
											1,
											GarreNiaApp.instance
													.getApplicationContext());
						}
						intentTmp.putExtra(
								"push_look_up", 1);
						// Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse
						// one PendingIntent whose extras are replaced by the latest ones.
						PendingIntent contentIntent = PendingIntent
								.getActivity(context, 0, intentTmp,
										PendingIntent.FLAG_UPDATE_CURRENT);
						notification.contentIntent = contentIntent;

						notification.flags |= Notification.FLAG_AUTO_CANCEL;

						notification.flags |= Notification.FLAG_SHOW_LIGHTS;
						// cancelAll removes the app's earlier notifications, and the fixed id 2
						// keeps at most one shown. Posting happens only when "Message_Model" is 1,
						// which is also its default.
						manager.cancelAll();
						if (GarreNiaSharedPreferences
								.getSharedPreferencesValueToInt(
										"Message_Model",
										context, 1) == 1)
							manager.notify(2, notification);
					}
				}
			}
		}
	}

	// 显示弹出框
	public boolean showDialog(Context context, BaiduPushMessage pushMessage) {
		// Starts as true, so a "Message_Model" of 0 skips every branch and still reports the
		// message as handled.
		boolean isShow = true;
		if (GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				"Message_Model", context, 1) != 0) {

			boolean isScreenOn = ToolClass.isScreenOn(context);// 判断屏幕是否点亮

			boolean isScreenLocked = ToolClass.isScreenLocked(context);// 判断是否锁屏

			// 判断当前程序是否获得焦点
			if (MainActivity.mainActivity != null
					&& !MainActivity.mainActivity.homeKey && isScreenOn)// 当前程序在前台且屏幕是打开的状态
			{
				// App in the foreground (homeKey false) with the screen on means no dialog, and
				// the caller falls back.
				isShow = false;
			} else if ((!isScreenLocked && isScreenOn)
					|| AlarmAlertFullScreen.instance != null) {// 处于非锁屏状态，或已存在AlarmAlertFullScreen实例
				// An existing alert screen is reused: its message is replaced and its text
				// refreshed instead of starting another one.
				if (AlarmAlertFullScreen.instance != null) {

					if (pushMessage != null
							&& ConstPushFlag.isOnkickOffMsg(ConstPushFlag
									.getFlag(pushMessage.getFlag()))) {
						CommunicationService.isOnKickoff = true;
					}

					AlarmAlertFullScreen.instance.pushMessage = pushMessage;
					AlarmAlertFullScreen.instance.setText();
				} else {
					// Screen on and unlocked with no alert screen means no dialog here.
					isShow = false;
				}
			} else {// 屏幕锁定或关闭，弹出提醒界面
				if (pushMessage != null
						&& ConstPushFlag.isOnkickOffMsg(ConstPushFlag
								.getFlag(pushMessage.getFlag()))) {
					CommunicationService.isOnKickoff = true;
				}
				// Resets the "push_broadcast_alarm_dialog" flag before the alert screen starts.
				GarreNiaSharedPreferences.setSharedPreferencesValueToBoolean(
						"push_broadcast_alarm_dialog",
						false, context);

				Intent alarmDialog = new Intent(context,
						AlarmAlertFullScreen.class);
				alarmDialog.putExtra("pushMessage", pushMessage);
				// FLAG_ACTIVITY_NEW_TASK is needed because the context here may not be an
				// Activity.
				alarmDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				context.startActivity(alarmDialog);

				// After starting the screen, the same message is broadcast only within this app's
				// package.
				Intent intent = new Intent(
						"push_broadcast_alarm_dialog");
				intent.setPackage(context.getPackageName());
				intent.putExtra("pushMessage", pushMessage);
				context.sendBroadcast(intent);
			}
		}
		return isShow;
	}
}
