package com.garrenia.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrenia.comm.Communication;
import com.garrenia.tool.ConstCommRequest;

/**
 * IM心跳：CommunicationService每30秒发出"android.alarm.demo.action"，收到后让服务执行一次心跳
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.alarm.demo.action".equals(intent.getAction())) {
			Communication.sendService(ConstCommRequest.REQUEST_EXEC_HEARTBEAT, context);
		}
	}
}
