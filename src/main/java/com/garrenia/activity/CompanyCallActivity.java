/*
 * Shows the called party's number and name and the caller's number for a company call. These
 * arrive as a serialized CompanyCallModel passed by the static startActivity helper. The back link
 * and the return-to-wait button both close the screen through BtnGoBackClick. Five lifecycle flags
 * record whether onPause, onStop, onRestart and onStart ran in that order. When onResume follows
 * that full chain and the top task is not a home launcher, the screen finishes itself.
 */
package com.garrenia.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.model.CompanyCallModel;

import java.util.ArrayList;
import java.util.List;
import android.view.View;
import com.garrenia.tool.CommonUtils;

/**
 * 企业呼叫
 * 
 */
public class CompanyCallActivity extends BaseActivity {
	public static CompanyCallActivity instance;
	public boolean isExeOnPause = false,isExeOnStop=false,isExeOnRestart = false,isExeOnStart = false,isExeOnResume = false;
	private Button returnWait;
	private LinearLayout go_back;
	// calledName被叫方姓名，calledNum 被叫方号码，callingNum呼叫方号码
	private TextView called_num, called_name, calling_num;
	private CompanyCallModel model;

	public static void startActivity(Context context, CompanyCallModel model) {
		Intent i = new Intent();
		Bundle bundle = new Bundle();
		// The key callModel must match the one onCreate reads back.
		bundle.putSerializable("callModel", model);
		i.putExtras(bundle);
		i.setClass(context, CompanyCallActivity.class);
		context.startActivity(i);
		BaseActivity.enterAnimLargen(context);
	}

	@Override
	public void finish() {
		// Clears the static instance on every finish path, including both buttons and the
		// self-finish in onResume.
		CompanyCallActivity.instance  = null;
		super.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		model = (CompanyCallModel) getIntent().getSerializableExtra("callModel");
		setContentView(R.layout.company_startcall); // 呼叫中界面
		returnWait = (Button) findViewById(R.id.returnWait); // 返回设置等待界面
		called_num = (TextView) findViewById(R.id.called_num); // 被叫方号码
		called_name = (TextView) findViewById(R.id.called_name); // 被叫方姓名
		calling_num = (TextView) findViewById(R.id.calling_num); // 呼叫方号码
		go_back = (LinearLayout) findViewById(R.id.go_back);
		// 本页左上角返回按钮或返回等待按钮
		go_back.setOnClickListener(new BtnGoBackClick(this));
		returnWait.setOnClickListener(new BtnGoBackClick(this));
		setText();
		Log.e("hello","******************************onCreate");
	}
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	Log.e("hello","******************************onDestroy");
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		// Each pause restarts the chain: only isExeOnPause stays true, so a later onStop,
		// onRestart and onStart can each set the next flag in turn.
		isExeOnPause = true;
		isExeOnRestart = false;
		isExeOnResume = false;
		isExeOnStart = false;
		isExeOnStop = false;
		Log.e("hello","******************************onPause");
	}	
	@Override
	protected void onRestart() {
		super.onRestart();
		if(isExeOnStop){
			isExeOnRestart = true;
		}
		Log.e("hello","******************************onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example: leaving and returning runs onPause, onStop, onRestart, onStart, onResume, so
		// isExeOnStart is true here. A pause without a stop leaves it false, and the screen stays.
		if(isExeOnStart){
			if(!isHome()){
				this.finish();
				BaseActivity.exitAnimShrink(this);
			}
		}
		Log.e("hello","******************************onResume");
	}

	public void setText() {
		// With no model in the intent, the three views keep their layout text.
		if (null != this.model) {
			called_num.setText(model.getCalledPartNum());
			called_name.setText(model.getCalledPartName());
			calling_num.setText(model.getCallingPartNum());
		}
	}
	
	
	public boolean isHome(){
       ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
       List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
       // Compares the package of the top activity in the most recent running task with the
       // packages of installed home launchers.
       return getHomes().contains(rti.get(0).topActivity.getPackageName());
	 }
	 
	 private List getHomes(){
       // Collects the package of each activity that answers a MAIN intent with the HOME category.
       // A package can appear more than once, which contains ignores.
       List names = new ArrayList();
       PackageManager packageManager = this.getPackageManager();
       Intent intent = new Intent(Intent.ACTION_MAIN);
       intent.addCategory(Intent.CATEGORY_HOME);
       List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
       for(ResolveInfo ri: resolveInfo){
            names.add(ri.activityInfo.packageName);
       }
       return names;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(isExeOnRestart){
			isExeOnStart = true;
		}
		Log.e("hello","******************************onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(isExeOnPause){
			isExeOnStop = true;
		}
		Log.e("hello","******************************onStop");
	}

	static class BtnGoBackClick implements View.OnClickListener {
		private final CompanyCallActivity activity;

		BtnGoBackClick(CompanyCallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Taps that isFastDoubleClick reports as too quick are ignored, so finish and the exit
			// animation do not run twice.
			if(!CommonUtils.isFastDoubleClick()){
				activity.finish();
				BaseActivity.exitAnimShrink(activity);
			}
		}
	}
}
