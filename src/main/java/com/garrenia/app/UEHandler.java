/*
 * Handles uncaught exceptions for the app. A crash within 100 seconds of the last recorded one
 * stops the service, resets the app and exits. Otherwise the handler turns the stack trace into
 * text and logs it. It adds the trace with a timestamp to an XML error log, resets the app and
 * records the crash time. It then relaunches AppStartActivity and kills its own process.
 */
package com.garrenia.app;

import android.content.Intent;
import android.util.Log;

import com.garrenia.activity.AppStartActivity;
import com.garrenia.model.ExceptionInfo;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.XmlOperate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

/**
 * 异常处理类
 * 
 * 
 */
public class UEHandler implements Thread.UncaughtExceptionHandler {
	private GarreNiaApp softApp;
	public static final String PATH_ERROR_LOG = File.separator + "data" + File.separator + "data" + File.separator
			+ "lab.example.errorreport" + File.separator + "files" + File.separator + "error.log";
	File fileErrorLog;

	public UEHandler(GarreNiaApp app) {
		softApp = app;
		fileErrorLog = new File(PATH_ERROR_LOG);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		/*
		 * 如果100秒内连续发生两次异常，应该采取措施
		 */
		long logTime  = GarreNiaSharedPreferences.getSharedPreferencesValueToLong("uncaughtException", softApp, 0);
		// Example: a crash at t is logged and its time stored; a crash at t+60,000 ms gives
		// timeDur 60000 ≤ 100000 and takes the exit branch. A stored 0 always takes the logging
		// path.
		long timeDur = TimeDateFunction.getCurrTime() - logTime;
		if(logTime<=0 ||timeDur > 100000){// 100000毫秒 等于100秒
			
		}else{
			GarreNiaApp.stopGarreniaService(softApp.getApplicationContext());
			try {
				// Waits 500 ms after stopping the service and again after the reset, before
				// System.exit ends the process.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			GarreNiaApp.resetApp(softApp.getApplicationContext());
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.exit(0);
			return;
		}
		
		String errorInfo = null;
		ByteArrayOutputStream baos = null;
		PrintStream ps = null;

		try {
			// Printing into an in-memory stream captures the whole trace, causes included, as one
			// string in the default charset.
			baos = new ByteArrayOutputStream();
			ps = new PrintStream(baos);
			ex.printStackTrace(ps);
			byte[] data = baos.toByteArray();
			errorInfo = new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ps != null)
				try {
					ps.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (baos != null)
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		long threadId = thread.getId();
		Log.d("ANDROID_LAB", "Thread.getName()=" + thread.getName() + " id=" + threadId + " state=" + thread.getState());
		Log.d("ANDROID_LAB", "Error[" + errorInfo + "]");
		String strPath = GarreNiaPath.getErrorLogPath();
		File file = new File(strPath);
		// The XML file is created only once; later crashes add nodes to it.
		if (file.exists() == false) {
			XmlOperate.createXMLFile(strPath);
		}
		long time = TimeDateFunction.getCurrTime();
		ExceptionInfo info = new ExceptionInfo(errorInfo, TimeDateFunction.toDateTime(time), time);
		XmlOperate.addNode(strPath, info);
		GarreNiaApp.resetApp(softApp);
		try {
			// The time is stored only on this path, so the repeat check compares against the last
			// crash that was logged.
			GarreNiaSharedPreferences.setSharedPreferencesValueToLong("uncaughtException", TimeDateFunction.getCurrTime(), softApp);
			/*
			 * 应该是异常退出
			 */
			Intent in = new Intent(softApp,AppStartActivity.class);
			in.putExtra("loginPara", 2);
			// NEW_TASK is needed because an Application context starts the activity; killProcess
			// ends this process right after.
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			softApp.startActivity(in);
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
		}
	}

}
