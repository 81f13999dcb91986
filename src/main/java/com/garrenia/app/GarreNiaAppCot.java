package com.garrenia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 应用级的小工具：当前界面、线程等待、发邮件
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
	 * 用邮件程序给 address 写邮件
	 */
	public static void sendEmail(Context context, String address) {
		if (address == null || address.trim().length() == 0) {
			Toast.makeText(context, "邮箱不存在!", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address.trim(), null));
		context.startActivity(Intent.createChooser(email, "发送邮件"));
	}
}
