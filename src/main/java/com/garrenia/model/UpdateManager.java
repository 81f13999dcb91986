package com.garrenia.model;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * 下载新版本安装包：显示下载进度，下载完成后打开安装界面
 */
public class UpdateManager {
	/** 安装包保存的文件名 */
	public static final String APK_NAME = "garrenia.apk";

	private Context context;
	/** 安装包地址 */
	private String apkUrl;
	private AlertDialog downloadDialog;
	private ProgressBar progressBar;
	/** 取消下载 */
	private volatile boolean interceptFlag = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String apkUrl) {
		this.context = context;
		this.apkUrl = apkUrl;
	}

	/**
	 * 安装包保存位置
	 */
	public File getApkFile() {
		return new File(context.getExternalFilesDir(null), APK_NAME);
	}

	/**
	 * 显示下载进度框并开始下载
	 */
	public void showDownloadDialog() {
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在下载新版本");
		builder.setView(progressBar);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		builder.setCancelable(false);
		downloadDialog = builder.create();
		downloadDialog.show();
		new Thread(downApkRunnable).start();
	}

	private Runnable downApkRunnable = new Runnable() {
		@Override
		public void run() {
			File apkFile = getApkFile();
			boolean done = false;
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				conn.connect();
				int length = conn.getContentLength();
				is = conn.getInputStream();
				fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buf = new byte[4096];
				int numread;
				while (!interceptFlag && (numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					count += numread;
					if (length > 0) {
						final int progress = (int) (count * 100L / length);
						handler.post(new Runnable() {
							public void run() {
								progressBar.setProgress(progress);
							}
						});
					}
				}
				done = !interceptFlag;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(fos);
				closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
			final boolean success = done;
			handler.post(new Runnable() {
				public void run() {
					if (downloadDialog.isShowing()) {
						downloadDialog.dismiss();
					}
					if (success) {
						installApk();
					} else if (!interceptFlag) {
						Toast.makeText(context, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};

	/**
	 * 打开系统安装界面
	 */
	private void installApk() {
		File apkFile = getApkFile();
		if (!apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
