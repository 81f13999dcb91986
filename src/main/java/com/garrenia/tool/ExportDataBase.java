/*
 * Copies the app's database file to the root of external storage and reports the outcome in a
 * toast. test() starts ExportDatabaseTask. The task shows a progress dialog in onPreExecute.
 * doInBackground then checks that storage is mounted and copies the file with copyFile on a
 * background thread. Finally onPostExecute dismisses the dialog and shows the message that
 * doInBackground returned.
 */
package com.garrenia.tool;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.garrenia.activity.MainActivity;
import com.garrenia.app.GarreNiaApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 复制数据库 到SD卡，供调试使用
 */
public class ExportDataBase {

	/**
	 * Copies the source through FileChannel.transferTo. The finally block closes both channels,
	 * which also closes their streams, and it does so even when opening the destination throws.
	 */
	public static void copyFile(File srcFile, File destFile) throws IOException {
		FileInputStream fis = new FileInputStream(srcFile);
		FileChannel fcin = fis.getChannel();
		FileChannel fcout = null;
		try {
			FileOutputStream fos = new FileOutputStream(destFile);
			fcout = fos.getChannel();
			fcin.transferTo(0, fcin.size(), fcout);
		} finally {
			if (fcin != null)
				fcin.close();
			if (fcout != null)
				fcout.close();
		}

	}

	public static void test() {
		new ExportDatabaseTask().execute();
	}

	/**
	 * 导出数据库显示进度条类
	 */
	static class ExportDatabaseTask extends AsyncTask<Void, Void, String> {
		/**
		 * Built when the task object is constructed, so MainActivity.mainActivity must already be
		 * set when test() runs.
		 */
		private final ProgressDialog dialog = new ProgressDialog(MainActivity.mainActivity);

		// can use UI thread here
		@Override
		protected void onPreExecute() {
			dialog.setMessage("正在导出数据库文件至SD卡，请稍候...");
			dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected String doInBackground(final Void... args) {
			if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
				return "未找到SD卡";
			}
			File dbFile = new File("/data/data/com.garrenia.activity/databases/221588_db");
			File exportDir = Environment.getExternalStorageDirectory();
			File file = new File(exportDir, dbFile.getName() + ".db");
			String result = "导出失败!";
			try {
				file.createNewFile();
				ExportDataBase.copyFile(dbFile, file);
				result = "成功导出数据库文件至SD卡!";
			} catch (IOException e) {
				result = "导出失败!";
			}
			return result;
		}

		@Override
		protected void onPostExecute(final String fileName) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(GarreNiaApp.instance, fileName, Toast.LENGTH_SHORT).show();
		}
	}
}
