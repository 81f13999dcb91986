/*
 * Opened from a push notification; shows an empty layout and closes itself immediately when the
 * "push_look_up" extra equals 1.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * 推送消息转跳
 */
public class PlanNotifyActivity extends Activity{	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new LinearLayout(this));
		Intent intent = getIntent();	
		int push_look_up = intent.getIntExtra("push_look_up", 0);		
		if(push_look_up == 1){
			finish();
		}
	}	
}
