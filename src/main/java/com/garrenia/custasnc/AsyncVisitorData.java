package com.garrenia.custasnc;

import android.content.Context;

import com.garrenia.icustasnc.IAsyncVisitorData;
import com.garrenia.model.ChatlogModel;

/**
 * 异步获取访客未读消息数
 */
public class AsyncVisitorData extends BaseAsynData {

	/**
	 * 设置通知栏上的未读消息
	 * 
	 * @param iAsyncVisitorData
	 *            异步操作公共接口
	 */
	public static void setUnReadCount(final Context context,
			final IAsyncVisitorData iAsyncVisitorData) {
		final AsyncVisitorData asyncGetAllVisitor = new AsyncVisitorData();
		asyncGetAllVisitor.myHandler = new MyHandler(asyncGetAllVisitor,
				context);
		new Thread() {
			public void run() {
				// 获取访客相关的系统消息未读数量
				final int vTotalUrCount = ChatlogModel.getVTotalUrCount(context);
				asyncGetAllVisitor.myHandler.post(new Runnable() {

					@Override
					public void run() {
						iAsyncVisitorData
								.OnGetUnRead(vTotalUrCount);
					}
				});
			};
		}.start();
	}
}
