package com.garrenia.custasnc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 异步操作基类
 */
public class BaseAsynData {

	public MyHandler myHandler = null;

	static class MyHandler extends Handler {
		WeakReference wrMailT;

		public MyHandler(BaseAsynData asycnMailTree, Context context) {
			// 将Handler的消息与主线程的消息进行绑定 防止发送消息与接收消息不在一个线程
			super(context.getMainLooper());
			// 持有异步操作对象的弱引用，防止内存泄露
			wrMailT = new WeakReference(asycnMailTree);
		}

		/**
		 * 重写Handler的消息处理方法
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	}
}
