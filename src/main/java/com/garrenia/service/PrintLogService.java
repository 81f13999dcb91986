package com.garrenia.service;

import java.io.File;
import java.io.IOException;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.GarreNiaPath;

/**
 * 日志服务：建好日志目录(GarreNiaPath.getGarreNiaLogPath)，并把本程序的日志(logcat)写进去。
 * 崩溃记录(UEHandler 写的 log/log.xml)和"上传错误日志"(打包整个目录)都用这个目录。
 * 由 GarreNiaApp.startGarreniaService 按 action 启动，stopGarreniaService 停止。
 */
public class PrintLogService extends Service {

	/** 写日志的 logcat 进程 */
	Process process;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		File dir = new File(GarreNiaPath.getGarreNiaLogPath());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			process = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time", "-f", new File(dir, "logcat.txt").getPath() });
		} catch (IOException e) {
			// 没有 logcat 时只留下目录，崩溃记录照样写进去
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "logcat 无法启动: " + e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		if (process != null) {
			process.destroy();
			process = null;
		}
		super.onDestroy();
	}
}
