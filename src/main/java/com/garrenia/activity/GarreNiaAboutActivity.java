/*
 * About screen with version info, a version-check dialog, a link to the guide screen, a log upload
 * and a call to the service line. onCreate starts a background check that sets txtVstate by
 * comparing the server's latest build with 4103. The log upload zips the logs and sends them off
 * the main thread, then updates the shared progress dialog's text. After 1.5 s a helper thread
 * posts UPLOAD_SUCCESS to the handler, which dismisses that dialog on the main thread.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.comm.Communication;
import com.garrenia.dialog.ProgressDialog;
import com.garrenia.dialog.UpdateVersionDialogDoubleButton;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import com.garrenia.tool.ZipLogFile;

import java.util.ArrayList;

/**
 * 关于我们
 * */
@SuppressLint({ "InlinedApi", "NewApi" })
public class GarreNiaAboutActivity extends BaseActivity {
	RelativeLayout layUpdate, layFI, layuploaderror, layServe;
	TextView txtVInfo, txtCopyright;
	public TextView txtVstate;
	private int count;
	// Message code from the upload's delay thread; on receiving it the handler dismisses the
	// progress dialog.
	static final	Integer UPLOAD_SUCCESS = 1;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == UPLOAD_SUCCESS) {
				if(ProgressDialog.progressDialog != null){
					ProgressDialog.progressDialog.dismiss();
				}
			}
		};
	};
	// Time of the last accepted changeIP call, shared by all instances; 0 means none yet.
	private static long changeIP = 0 ;
	// Returns true on the first call, or within 2000 ms of the last accepted call, and then stores
	// the current time; otherwise returns false and keeps the old time. E.g. stored 10000, call at
	// 11500 gives 1500, so true and 11500 is stored; a call at 14000 then gives 2500, so false.
	public boolean changeIP(){
		long currTime = TimeDateFunction.getCurrTime() ;
		long time = currTime-changeIP;
		if( changeIP == 0 || time<=2000){
			changeIP = currTime ;
			return true ;
		}
		return false; 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ec_about_main);
		txtVstate = (TextView)this.findViewById(R.id.txtVstate);

		layUpdate = (RelativeLayout)this.findViewById(R.id.layUpdate);	
		layUpdate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Skips fast repeat taps so that only one version dialog opens.
				if(!CommonUtils.isFastDoubleClick()){
					new UpdateVersionDialogDoubleButton(GarreNiaAboutActivity.this,"获取版本中...","");
				}
			}
		});

		layFI = (RelativeLayout)this.findViewById(R.id.layFI);
		layFI.setOnClickListener(new LayFIOnClick(this));

		txtCopyright = (TextView)this.findViewById(R.id.txtCopyright);
		txtCopyright.setText("Copyright @2012-2015 company.example. All Rights Reserved");

		layuploaderror=(RelativeLayout)this.findViewById(R.id.layuploaderror);
		layuploaderror.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Commitlog(GarreNiaAboutActivity.this).execute();
			}
		});


		layServe = (RelativeLayout)this.findViewById(R.id.layServe);
		// A gray background marks the stored "ip_chanage" flag as true; an unset flag counts as
		// false.
		if(GarreNiaSharedPreferences.getSharedPreferencesValueToBoolean("ip_chanage",
				getApplicationContext(), false)){
			layServe.setBackgroundColor(getResources().getColor(R.color.gray));
		}
		layServe.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			  ToolClass.MakingCall(GarreNiaAboutActivity.this, "4000000000");
			}
		});

		txtVInfo = (TextView)this.findViewById(R.id.txtVInfo);
		// The 4103 shown here is also the threshold in SetVStateAnsy.onPostExecute, so the two
		// change together.
		float curVersion = 4.1F;
		txtVInfo.setText(curVersion+" (4103)" );
		setVStateAnsy();
	}

	// Static nested task holding an explicit activity reference instead of an implicit outer one.
	static class SetVStateAnsy extends AsyncTask<Void,Void,ArrayList>{
		final GarreNiaAboutActivity activity;

		SetVStateAnsy(GarreNiaAboutActivity a) {
			activity=a; 
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			return JsonAnaly.getVersion();
		}

		protected void onPostExecute(ArrayList result) {
			super.onPostExecute(result);
			// Index 0 holds a status and index 1 the latest build; status 100 with a build above
			// 4103 means an update. E.g. [100, 4105] gives "有新版本更新"; [100, 4103], null or an empty
			// list gives "已是最新版本".
			if (null != result
					&& result instanceof ArrayList
					&& result.size() > 0
					&& (Integer) result.get(0) == 100
					&& (Integer) result.get(1) > 4103) {
				activity.txtVstate.setText("有新版本更新");
			} else {
				activity.txtVstate.setText("已是最新版本");
			}
		}		
	}



	public void setVStateAnsy(){
		// Up to SDK 12 plain execute() is used; above that, the thread-pool executor is chosen so
		// the check is not queued behind other AsyncTasks.
		if(ToolClass.getAndroidSDKVersion() <= 12){
			new SetVStateAnsy(this).execute();
		}else{
			new SetVStateAnsy(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}		
	}

	static class Commitlog extends AsyncTask<Void,Void, Boolean>{
		final GarreNiaAboutActivity activity;
		public Commitlog(GarreNiaAboutActivity a){
			activity = a;
			// The progress dialog is shown from the constructor, on the UI thread, before the task
			// runs.
			ProgressDialog.showDialog(activity,"正在上传...", true,  false); 
		}
		protected Boolean doInBackground(Void... arg0) {
			String filename=ZipLogFile.createZip();
			// Success needs both a zip file and a reply of more than one element whose first is
			// above 100. E.g. {101, 0} is true; {100, 0} or {200} is false.
			if(filename != null){
				int[] index=Communication.newInstance().sL789(filename);
				if(index.length>1 && index[0]>100){
					return true;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// If the shared dialog is already gone, no delay thread starts and UPLOAD_SUCCESS is
			// never sent.
			if(ProgressDialog.progressDialog != null ){
				if(result){
					ProgressDialog.progressDialog.tvMsg.setText("上传完毕！");
				}else{
					ProgressDialog.progressDialog.tvMsg.setText("上传失败！");
				}
				// Waits 1.5 s off the main thread so the result text stays visible; the dismissal
				// goes through the handler on the main thread.
				new Thread(){
					@Override
					public void run() {
						try{Thread.sleep(1500);}catch(InterruptedException e1){
							e1.printStackTrace();
						}
						activity.handler.sendEmptyMessage(GarreNiaAboutActivity.UPLOAD_SUCCESS);
					}
				}.start();
			}
		}
	}

	// Opens the guide screen and then runs enterAnim on the activity.
	static class LayFIOnClick implements android.view.View.OnClickListener {
		final GarreNiaAboutActivity activity;
		LayFIOnClick(GarreNiaAboutActivity a){
			activity=a;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(activity, NewGuideActivity.class);
			activity.startActivity(intent);
			enterAnim(activity);
		}
	}


}
