package com.garrenia.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.garrenia.model.UserStatus;

import java.util.List;
import java.util.Map;

/**
 * 应用级的小工具：当前界面、线程等待
 */
public class GarreNiaAppCot {

	/**
	 * 当前显示的界面（GarreNiaApp.currentPage），不是 Activity 时为 null
	 */
	public static Activity getCurActivity() {
		if (GarreNiaApp.currentPage instanceof Activity) {
			return (Activity) GarreNiaApp.currentPage;
		}
		return null;
	}

	/**
	 * 当前线程等待 ms 毫秒，被中断时提前返回
	 */
	public static void Sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 查询一组企业人员的 IM 在线状态：有人移动端在线（状态 4/6）时回调 true 和他的 uid，
	 * 否则回调 false；回调在主线程
	 */
	public static void queryUserIMStateList(List<Map<String, String>> users, final GarreNiaApp.OnUseIMStateListen listen) {
		String uid = "";
		boolean online = false;
		for (Map<String, String> user : users) {
			String status = user.get("status");
			if (status != null && status.matches("\\d+") && UserStatus.isMobileOnLine1(Integer.parseInt(status))) {
				uid = user.get("uid");
				online = true;
				break;
			}
		}
		final String str = uid;
		final boolean istrue = online;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listen.OnUserIMStateListen(str, istrue);
			}
		});
	}
}
