/*
 * Schedules, cancels and shows a daily reminder to plan the next day's work. setWorkManageRemid
 * registers a repeating RTC_WAKEUP broadcast to AlarmWorkManage at 14:28 local time.
 * cancelWorkManageRemid zeroes a stored setting and rebuilds a matching PendingIntent so the alarm
 * can be removed. setNotification plays a sound, then asks showDialog whether the message was
 * shown full screen or muted; only when showDialog returns false does it post a status-bar
 * notification.
 */
package com.garrenia.alarmmanager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.garrenia.R;
import com.garrenia.activity.AlarmAlertFullScreen;
import com.garrenia.activity.AppStartActivity;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.broadcast.AlarmWorkManage;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.model.BaiduPushMessage;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.Calendar;

public class ECAlarmManager {
	/**
	 * Set and cancel both put this action on the intent, because cancel only finds the alarm when
	 * the action, component and REQUEST_CODE all match.
	 */
	public static final String action = "android.intent.action.workmanage";
	/**
	 * 86,400,000 ms, which fits in an int (the limit is about 2.1 billion).
	 */
	public final static int INTERVAL = 1000 * 60 * 60 * 24;// 24小时
	public final static int REQUEST_CODE = 1;

	public static void setWorkManageRemid(Context context) {
		Intent intent = new Intent(context, AlarmWorkManage.class);
		intent.setAction(action);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code and
		// intent, so repeated calls leave one alarm target.
		PendingIntent sender = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// 获取AlarmManager系统服务
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// 系统当前的时间
		Calendar calendar = Calendar.getInstance();
		// 指定时
		calendar.set(Calendar.HOUR_OF_DAY, 14);
		// 指定分
		calendar.set(Calendar.MINUTE, 28);
		// 指定秒
		calendar.set(Calendar.SECOND, 0);
		// The date stays today, so if 14:28 has already passed, the first trigger lies in the past
		// and AlarmManager fires it at once, then every 24 hours.
		calendar.set(Calendar.MILLISECOND, 0);

		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), INTERVAL, sender);
	}

	public static void cancelWorkManageRemid(Context context) {
		// 如果你想取消PendingIntent保存的所有Intent，可以调用cancel()。
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_WORKRREMID_DEFAULT_SET(), 0, context);
		Intent intent = new Intent(context, AlarmWorkManage.class);
		intent.setAction(action);
		// Flags of 0 still give a PendingIntent equal to the scheduled one, since equality ignores
		// flags and extras, so cancel removes that alarm.
		PendingIntent pi = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pi);
	}
	
	public static void setNotification(Context con) {
		String content = "工作辛苦了，花点时间设置明天的计划吧";
		// The sound plays before the display choice, so it is heard even when no notification
		// follows.
		BaseActivity.playMsg2(con);
		// true means the full-screen alert handled the message or Message_Model is 0; either way
		// nothing is posted here.
		if(showDialog(con, "EC Lite", content))
			return;
		
		
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt("push_look_up", 1, con);
		NotificationManager mnotificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification mncn = new Notification(R.drawable.notify_alarm_icon, "EC Lite", System.currentTimeMillis());
		RemoteViews mRemoteViews = new RemoteViews(con.getPackageName(), R.layout.notification_alarm);
		mRemoteViews.setImageViewResource(R.id.ivNotifyIcon, R.drawable.notify_alarm_icon);
		mRemoteViews.setTextViewText(R.id.tvNotifyTitle, "EC Lite");
		mRemoteViews.setTextViewText(R.id.tvNotifyContent, content);
		mRemoteViews.setTextViewText(R.id.tvNotifyTime, TimeDateFunction.toTimeM(System.currentTimeMillis()));
		mncn.contentView = mRemoteViews;
		Intent it = new Intent();
		it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// A null static MainActivity sends the tap to AppStartActivity; otherwise MainActivity
		// opens, and SINGLE_TOP reuses it when it is already on top.
		if (MainActivity.mainActivity == null) {
			it.setClass(con, AppStartActivity.class);
		} else {
			it.setClass(con, MainActivity.class);
		}
		it.putExtra("push_look_up", 1);
		// FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent with request code
		// 0.
		PendingIntent contentIntent = PendingIntent.getActivity(con, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
		mncn.contentIntent = contentIntent;
		mncn.flags |= Notification.FLAG_AUTO_CANCEL; // 点击提醒后自动清除提醒
		mncn.flags |= Notification.FLAG_SHOW_LIGHTS;
		// Clears every notification of this app, not just earlier reminders, before id 2 is
		// posted.
		mnotificationManager.cancelAll();
		// Posts only when Message_Model is 1 (the default); other non-zero values get here but
		// show nothing.
		if (GarreNiaSharedPreferences.getSharedPreferencesValueToInt("Message_Model", con, 1) == 1)
			mnotificationManager.notify(2, mncn);
	}
	/**
	 * 弹出窗口零食方案
	 * 
	 * @param con
	 * @return
	 */
	public static boolean showDialog(Context con, String title, String content) {
		BaiduPushMessage data = new BaiduPushMessage();
		data.setTitle(title);
		data.setDescription(content);
		
		// Message_Model 0 skips every branch and returns true, so the caller shows nothing.
		int pushType = GarreNiaSharedPreferences.getSharedPreferencesValueToInt("Message_Model", con, 1);
		if (pushType != 0) {
			boolean isScreenOn = ToolClass.isScreenOn(con);
			boolean isScreenLocked = ToolClass.isScreenLocked(con);
			// Trace: MainActivity alive, not sent home, screen on, so this returns false and the
			// caller posts a notification.
			if (MainActivity.mainActivity == null || MainActivity.mainActivity.homeKey || !isScreenOn) {
				// This reads as (!locked && on) || alert open. Unlocked and on with no alert
				// returns false; an open alert is updated in place and returns true.
				if (!isScreenLocked && isScreenOn || AlarmAlertFullScreen.instance != null) {

					if (AlarmAlertFullScreen.instance == null) {
						return false;
					} else {
						AlarmAlertFullScreen.instance.pushMessage = data;
						AlarmAlertFullScreen.instance.setText();
					}
				} else {
					/*
					 * 当前手机屏幕处于锁定状态
					 */
					GarreNiaSharedPreferences.setSharedPreferencesValueToBoolean("push_broadcast_alarm_dialog", false,
							con);
					// Reached when the screen is locked or off and no alert exists: this starts
					// the full-screen alert in a new task, then broadcasts the same message.
					Intent it = new Intent(con, AlarmAlertFullScreen.class);
					it.putExtra("pushMessage", data);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					con.startActivity(it);

					Intent intent = new Intent("push_broadcast_alarm_dialog");
					intent.putExtra("pushMessage", data);
					con.sendBroadcast(intent);
				}
			} else {
				return false;
			}
		}
		return true;
	}
}
