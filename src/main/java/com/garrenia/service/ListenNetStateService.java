package com.garrenia.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.GarreNiaNetwork;

/**
 * 监听网络状态：网络断开时显示离线提示，网络变化通知通讯服务，网络恢复时通知重新登录。
 */
public class ListenNetStateService extends Service {

	BroadcastReceiver netStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean available = GarreNiaNetwork.isNetworkAvailable(context);
			Communication.sendService(ConstCommRequest.REQUEST_SetNetworkAvailable, available, context);
			if (available) {
				// 登录成功后离线提示消失
				Communication.sendService(ConstCommRequest.REQUEST_Network_LOGIN, context);
			} else {
				GarreNiaApp.setOffLineLogin(true, "无网络，请重新连接");
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(netStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(netStateReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
