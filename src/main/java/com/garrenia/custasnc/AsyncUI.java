package com.garrenia.custasnc;

import android.content.Context;

import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.icustasnc.IAsyncUI;
import com.garrenia.model.BackLogModel;
import com.garrenia.model.ChatlogModel;
import com.garrenia.tool.GarreNiaSharedPreferences;

/**
 * 异步操作刷新UI ，但不涉及网络
 *
 */
public class AsyncUI extends BaseAsynData {

	/**
	 * 设置通知栏上的未读消息和咨询中心的未读消息
	 * 
	 * @param context
	 * @param oaURCount
	 *            访客未读消息数，直接用于显示
	 * @param iAsyncUI
	 *            异步操作公共接口
	 */
	public static void setUnReadCount(final Context context, final int oaURCount,
			final IAsyncUI iAsyncUI) {
		final AsyncUI asyncGetBackLogList = new AsyncUI();
		asyncGetBackLogList.myHandler = new MyHandler(asyncGetBackLogList,
				context);
		new Thread() {
			public void run() {
				final int saveURCount = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_PUSH_WXPRT(), context, 0);
				// 从数据库中查询待处理的消息数
				final int backLogURCount = BackLogModel.getExcWaitCount(context);
				asyncGetBackLogList.myHandler.post(new Runnable() {
					@Override
					public void run() {
						iAsyncUI.OnSetUnreadCount(saveURCount,
								oaURCount, backLogURCount);
					}
				});
			};
		}.start();
	}

	/**
	 * 设置通知栏上的未读消息和咨询中心的未读消息
	 * 
	 * @param context
	 * @param iAsyncUI
	 *            异步操作公共接口
	 */
	public static void setUnReadCount(final Context context,
			final IAsyncUI iAsyncUI) {
		final AsyncUI asyncGetBackLogList = new AsyncUI();
		asyncGetBackLogList.myHandler = new MyHandler(asyncGetBackLogList,
				context);
		new Thread() {
			public void run() {
				// 获取微信公众账号未读消息数
				final int saveURCount = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_PUSH_WXPRT(), context, 0);
				// 获取访客未读消息数量
				final int oaURCount = ChatlogModel.getVTotalUrCount(context);
				// 获取backLog 的待处理数量
				final int backLogURCount = BackLogModel.getExcWaitCount(context);
				asyncGetBackLogList.myHandler.post(new Runnable() {
					@Override
					public void run() {
						iAsyncUI.OnSetUnreadCount(saveURCount,
								oaURCount, backLogURCount);
					}
				});
			};
		}.start();
	}
}
