package com.garrenia.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrenia.alarmmanager.ECAlarmManager;

/**
 * 每天的工作计划提醒(ECAlarmManager.setWorkManageRemid设定的定时广播)
 */
public class AlarmWorkManage extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ECAlarmManager.action.equals(intent.getAction())) {
			ECAlarmManager.setNotification(context);
		}
	}
}
