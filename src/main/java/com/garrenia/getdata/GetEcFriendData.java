package com.garrenia.getdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.JsonGarreNiaUserNodes;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;

import java.util.ArrayList;

/**
 * 拉取EC好友: 逐页取 /api/user/getfriend, 全部取完后存入本地 (utype 6), 结果在主线程回调
 */
public class GetEcFriendData {

	/**
	 * 拉取结果的回调(主线程)
	 */
	public interface IResponse {
		/** 好友已更新到本地 */
		void onSuccedResult();

		/** 拉取失败, 本地好友不变 */
		void onFailResult();
	}

	/**
	 * 在后台拉取好友列表并更新本地
	 * @param context 上下文
	 * @param uid 当前登录用户(JsonAnaly 按登录用户取好友)
	 * @param response 回调
	 */
	public static void getEcFriendList(final Context context, int uid, final IResponse response) {
		final Context appContext = context.getApplicationContext();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				ArrayList<GarreNiaUserNode> friends = new ArrayList<GarreNiaUserNode>();
				int start = 0;
				while (true) {
					JsonGarreNiaUserNodes page = JsonAnaly.getEcFriendList(start);
					if (page == null) {
						// 任一页失败时不动本地的好友
						handler.post(new Runnable() {
							@Override
							public void run() {
								response.onFailResult();
							}
						});
						return;
					}
					friends.addAll(page.getList());
					// 与 ViewEcFriend 相同的翻页: 本页条数不少于每页条数时取下一页
					if (page.getTotal() > 0 && page.getTotal() >= page.getPer()) {
						start += page.getTotal();
					} else {
						break;
					}
				}
				// 插入或更新好友, 并删掉已不在列表中的好友
				GarreNiaUserNode.insertUserLiteListByFriendID(appContext, friends);
				// 已拉取本地好友
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_GETFRIENDS_FINISH(), 1, appContext);
				handler.post(new Runnable() {
					@Override
					public void run() {
						response.onSuccedResult();
					}
				});
			}
		}.start();
	}
}
