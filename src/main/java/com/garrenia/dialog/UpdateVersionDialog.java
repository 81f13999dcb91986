/*
 * Shows a version check dialog and, when the server reports a higher version, a button that starts
 * a download. The constructor registers the instance statically and launches GetVersionSync. Its
 * background fetch and an eight-second timeout race to replace the spinner. Dismiss cancels the
 * timer and clears the static instance so showDialog can open another.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.model.UpdateManager;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.JsonAnaly;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateVersionDialog extends Dialog{
	View view;
	Button dialog_ok_btn;
	public TextView txtContent;
	TextView dialogTitle;
	/**
	 * Single-instance guard: set by the constructor, cleared in dismiss, and checked by showDialog
	 * before it creates a dialog.
	 */
	public static UpdateVersionDialog updateVersionDialog = null;
	public static UpdateManager updateManager;
	String downloadPath;
	ProgressBar proBar;
	Timer countTimer = new Timer();
	/**
	 * Delay in milliseconds before the timeout task fires; 8 * 1000 = 8000 ms.
	 */
	int timeOut = 8 * 1000; // 8s 超时
	Handler handler = new Handler();
	TimerTask task;
	
	private static class GetVersionSync extends AsyncTask<Void, Void, ArrayList>{
		final UpdateVersionDialog dialog;
		
		GetVersionSync(UpdateVersionDialog dialog) {
			this.dialog = dialog;
			// The timeout task posts to the dialog's handler because Timer runs it on its own
			// thread, and views must not be touched there. It acts only if the progress bar is
			// still visible, meaning onPostExecute has not already hidden it.
			dialog.task = new TimerTask() {		
				@Override
				public void run() {
					dialog.handler.post(new Runnable() {					
						@Override
						public void run() {
							if(dialog.proBar.isShown()){
								dialog.setBtnOkEnable(false);
								dialog.txtContent.setText("当前已是最新版本");
							}					
						}
					});				
				}
			};
			dialog.countTimer.schedule(dialog.task, dialog.timeOut);
		}
		
		@Override
		protected ArrayList doInBackground(Void... params) {
			ArrayList list=JsonAnaly.getVersion();
			if(list==null||list.size()<=0){
				return null;
			}else{
				return list;
			}
		}
		
		@Override
		protected void onPostExecute(ArrayList result) {
			super.onPostExecute(result);
			
			// A result that arrives first cancels the pending timeout, so the timeout cannot
			// overwrite the message.
			if(dialog.task!=null)
			dialog.task.cancel();
			
			if(result==null||!(result instanceof ArrayList)){
				dialog.setBtnOkEnable(false);
				dialog.txtContent.setText("获取版本信息失败");
				return;
			}
			
			// Expects elements 0 and 1 to be Integers. For example, [100, 4105, path] enables
			// download and stores the path, [100, 4103] reports up to date, and [other, message]
			// shows that message.
			if(((Integer)result.get(0)).intValue()==100){
				int versionId=((Integer) result.get(1)).intValue();
				if(versionId>4103){
					dialog.setBtnOkEnable(true);
					// The download path is kept only when a third element is present; otherwise
					// the button still shows, but clicking it downloads nothing.
					if(result.size()==3){
						dialog.downloadPath=(String) result.get(2);
       				Log.i("info", "downloadPath-->"+dialog.downloadPath);
					}
				}
				else{
					dialog.setBtnOkEnable(false);
					dialog.txtContent.setText("当前已是最新版本");
				}
			}else{
				String ex="获取版本信息失败";
				if(result.size()==2){
					ex=(String) result.get(1);
				}
				dialog.setBtnOkEnable(false);
				dialog.txtContent.setText(ex);
			}
			
		
		}
		
	}

	public UpdateVersionDialog(final Context context, int style) {
		super(context, style);
		view=((Activity)context).getLayoutInflater().inflate(R.layout.dialog_checkversion, null);
		proBar=(ProgressBar) view.findViewById(R.id.pb_checkversion);
		txtContent=(TextView) view.findViewById(R.id.datumback_text);
		txtContent.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		txtContent.setText("正在检查版本更新...");
		dialog_ok_btn = (Button) view.findViewById(R.id.check_ok_btn);
		dialog_ok_btn.setText("下载最新版");
		dialog_ok_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// A repeated tap within the fast-click window is ignored. Dismiss runs before the
				// download dialog opens.
				if(!CommonUtils.isFastDoubleClick()){
					dismiss();	
					if(downloadPath!=null&&!downloadPath.equals("")){
        				updateManager=new UpdateManager(context, downloadPath);
        				updateManager.showDownloadDialog();
        			}
				}
			}
		});
		setContentView(view);
		getWindow().setWindowAnimations(R.style.inroutDialogAnim);
		updateVersionDialog = this;
		new GetVersionSync(this).execute();
		
	}

	 public static void showDialog(Context context){
		if(updateVersionDialog == null && context != null && (context instanceof Activity)){
			updateVersionDialog = new UpdateVersionDialog(context, R.style.dialogView);
			updateVersionDialog.show();
		}
     }
	
	@Override
	public void dismiss() {
		super.dismiss();
		if(task!=null){
			task.cancel();
			task=null;
		}
		countTimer.cancel();
		if(updateVersionDialog != null)
			updateVersionDialog = null;
	}
	
	/**
	 * Hides the spinner on the first call. Enabling also replaces the message text, so callers
	 * that disable the button set their own text afterwards.
	 */
	public void setBtnOkEnable(boolean isEnable){
		if(proBar.isShown())
			proBar.setVisibility(View.GONE);
		// 禁用"下载最新版"按钮
		if(!isEnable){
			dialog_ok_btn.setVisibility(android.view.View.GONE);
			dialog_ok_btn.setBackgroundResource(R.drawable.dialog_submitdata_no);
		}
		// 开启"下载最新版"按钮
		else{
			txtContent.setText("发现新版本可更新！");
			dialog_ok_btn.setVisibility(android.view.View.VISIBLE);
			dialog_ok_btn.setBackgroundResource(R.drawable.dialog_submitdata_yes);
		}
	}
	
	@Override
	public void show() {
		super.show();
	}
}
